/*
 * Shows the points rules page: a fixed layout under the title 积分规则.
 */
package com.torbetra.tucat.activity;

/**
 * 积分规则说明页
 */
public class RuleActivity extends CounpActivity {

    @Override
    public void initView() {
        initContentView(R.layout.activity_rule, "积分规则");
    }
}
