#!/bin/bash
# Run by Maven (exec-maven-plugin, phase generate-sources) right after maven-dependency-plugin
# copied the AARs to target/aar/compile/ and target/aar/test/. It
#  1. unpacks each AAR and puts the classes of its classes.jar (and libs/*.jar) in target/classes
#     (compile scope) or target/test-classes (test scope): Maven puts no AAR on a class path;
#  2. runs Debian's aapt on src/main/res plus the res/ of every AAR, writing R.java for the app and
#     for each AAR's package to target/generated-sources/r, and the compiled resources to
#     target/resources.ap_;
#  3. writes com/android/tools/test_config.properties, where Robolectric looks for them.
set -euo pipefail
cd "$(dirname "$0")"
command -v aapt >/dev/null && [ -f /usr/share/android-framework-res/framework-res.apk ] ||
  { echo "prepare-android.sh: run: apt-get install aapt android-framework-res unzip" >&2; exit 1; }
T=target
res=(-S src/main/res) pkgs=()
for scope in compile test; do
  out=$T/classes; [ $scope = test ] && out=$T/test-classes
  mkdir -p "$out"
  for aar in $T/aar/$scope/*.aar; do
    [ -e "$aar" ] || continue
    d=${aar%.aar}
    rm -rf "$d" && unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d "$out"; fi
    done
    if [ $scope = compile ] && [ -s "$d/R.txt" ]; then   # the AAR's code uses its R class
      if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
    fi
  done
done
mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_ \
  --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)"
mkdir -p $T/test-classes/com/android/tools
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$T/resources.ap_" \
  > $T/test-classes/com/android/tools/test_config.properties
