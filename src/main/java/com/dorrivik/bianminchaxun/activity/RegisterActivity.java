/*
 * Hosts a registration screen with three tabs: member, business and manufacturer. Each tab is a
 * radio button with an underline view and a fragment shown in R.id.container. onCreate sets the
 * layout, wires the listeners and then shows the member fragment by default. Each check change
 * reads which button is now checked, shows only that tab's underline, and replaces the container
 * with that tab's fragment. Each fragment is created once and then reused.
 */
package com.dorrivik.bianminchaxun.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.dorrivik.bianminchaxun.R;
import com.dorrivik.bianminchaxun.fragment.BusinessRegisterFragment;
import com.dorrivik.bianminchaxun.fragment.ManufactorFragment;
import com.dorrivik.bianminchaxun.fragment.MemberRegisterFragment;

public class RegisterActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private ImageView iv_back;
    private RadioButton rabtn_manufactor, rabtn_member, rabtn_business;
    private View line_manufactor, line_member, line_business;
    private MemberRegisterFragment memberRegisterFragment;
    private BusinessRegisterFragment businessRegisterFragment;
    private ManufactorFragment manufactorFragment;



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initLayout());
        initView();
        initListener();

        // The default fragment is stored in memberRegisterFragment, so choosing the member tab
        // later reuses this instance instead of creating another.
        setDefaultFragment();

    }


    private void setDefaultFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        memberRegisterFragment = new MemberRegisterFragment();
        transaction.replace(R.id.container, memberRegisterFragment);
        transaction.commit();

    }

    /**
     * Supplies the layout id that onCreate passes to setContentView.
     */
    public int initLayout(){
        return R.layout.activity_register;
    }

    public void initView(){
        iv_back=findViewById(R.id.iv_back);
        rabtn_member = findViewById(R.id.rabtn_member);
        rabtn_manufactor =  findViewById(R.id.rabtn_manufactor);
        rabtn_business =  findViewById(R.id.rabtn_business);
        line_manufactor =  findViewById(R.id.line_manufactor);
        line_member =  findViewById(R.id.line_member);
        line_business = findViewById(R.id.line_business);

    }

    public void initListener(){
        rabtn_manufactor.setOnCheckedChangeListener(this);

        iv_back.setOnClickListener(this);


        rabtn_business.setOnCheckedChangeListener(this);


        rabtn_member.setOnCheckedChangeListener(this);
    }
    /**
     * Only the back icon is registered with this listener; it closes the screen.
     */
    public void onClick(View view){
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (rabtn_member.isChecked()){
            line_member.setVisibility(View.VISIBLE);
            line_business.setVisibility(View.INVISIBLE);
            line_manufactor.setVisibility(View.INVISIBLE);

            if(memberRegisterFragment==null){
                memberRegisterFragment = new MemberRegisterFragment();
            }
            transaction.replace(R.id.container, memberRegisterFragment);
            transaction.commit();

        }else if(rabtn_business.isChecked()){
            line_member.setVisibility(View.INVISIBLE);
            line_business.setVisibility(View.VISIBLE);
            line_manufactor.setVisibility(View.INVISIBLE);
            if(businessRegisterFragment==null){
                businessRegisterFragment=new BusinessRegisterFragment();
            }
            transaction.replace(R.id.container, businessRegisterFragment);
            transaction.commit();

        }else{
            line_manufactor.setVisibility(View.VISIBLE);
            line_business.setVisibility(View.INVISIBLE);
            line_member.setVisibility(View.INVISIBLE);
            if(manufactorFragment==null){
                manufactorFragment = new ManufactorFragment();
            }
            transaction.replace(R.id.container, manufactorFragment);
            transaction.commit();

        }
    }
}
