/*
 * A screen with no layout that opens the exercise screen with the string it received under
 * "arguments" and then finishes at once.
 */
package com.solnevik.main.ui.exercise.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

public class SkipActivity extends AppCompatActivity {

    Intent intent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 跳转到习题做题界面
        intent=getIntent();
        // If the extra is absent, getStringExtra returns null and that null is passed on.
        ExerciseActivity.newInstance(SkipActivity.this, intent.getStringExtra("arguments"));
        // Finishing right away removes this activity from the back stack.
        finish();
    }

    public static void newInstance(Context context, String arguments){
        Intent intent = new Intent(context, SkipActivity.class);
        intent.putExtra("arguments", arguments);
        context.startActivity(intent);
    }
}
