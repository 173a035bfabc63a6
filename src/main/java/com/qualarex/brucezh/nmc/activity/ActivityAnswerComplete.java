/*
 * Shows the result of a finished quiz. The right and wrong answer counts read from the starting
 * intent are shown as at least two digits. Tapping the record image sends a refresh broadcast,
 * opens the answer record for the same quiz and closes this screen.
 */
package com.qualarex.brucezh.nmc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualarex.brucezh.nmc.R;
import com.qualarex.brucezh.nmc.utils.CommonUtils;

public class ActivityAnswerComplete extends BaseActivity implements View.OnClickListener{
    private TextView tvRightCount, tvWrongCount;
    private ImageView imViewRecord;
    private int correctCount = 0, wrongCount = 0;
    private String quizId = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_complete);
        mContext = this;
        // init has to run first, because initData writes into the text views that init looks up.
        init();
        initData();
    }

    private void init() {
        setTitle("在线答题");


        //修改系统状态栏颜色
        CommonUtils.setStatusBarColor(this, R.color.red_bg);

        if (getIntent() != null) {
            // Missing extras leave both counts at 0, and quizId becomes null when the intent has
            // no quizId string.
            correctCount = getIntent().getIntExtra("rightCount", 0);
            wrongCount = getIntent().getIntExtra("wrongCount", 0);
            quizId = getIntent().getStringExtra("quizId");
        }
        tvRightCount = findViewById(R.id.tv_attend_flash_right_count);
        tvWrongCount = findViewById(R.id.tv_attend_flash_wrong_count);
        imViewRecord = findViewById(R.id.im_answer_complete_view_record);
        imViewRecord.setOnClickListener(this);
    }

    private void initData() {
        // Counts below ten get a leading zero, so 7 shows as 07 while 12 stays 12.
        if (correctCount >= 10){
            tvRightCount.setText("" + correctCount);
        }else{
            tvRightCount.setText("0" + correctCount);
        }
        if (wrongCount >= 10) {
            tvWrongCount.setText("" + wrongCount);
        }else {
            tvWrongCount.setText("0" + wrongCount);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.im_answer_complete_view_record://查看记录
                // The RefreshIntegral broadcast goes out before the record screen opens, and
                // finish() removes this screen so back navigation skips it.
                sendBroadcast(new Intent("RefreshIntegral"));
                Intent intent = new Intent(mContext, AnswerRecordActivity.class);
                intent.putExtra("quizId", quizId);
                startActivity(intent);
                finish();
                break;
        }
    }
}
