/*
 * Offers four favorites categories and opens the matching list screen with a numeric type. Tapping
 * a row sets selectedType, then types 1 and 2 go to ShowMyFavoriteNewsActivity and all others to
 * ShowMyFavoriteMicroVideoActivity.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.dalbelor.yhzxandroid.app.R;

/**
 * 收藏夹
 */
public class CollectMyFavorite extends BaseActivity
        implements  View.OnClickListener {
    public static void start(Activity context) {
        Intent intent = new Intent(context, CollectMyFavorite.class);
        context.startActivity(intent);
    }
    private RelativeLayout newsLayout;
    private RelativeLayout microVideoLayout;
    private RelativeLayout freeVideoLayout;
    private RelativeLayout educationLayout;

    /**
     * Kept as a field, so a click from a view the switch does not handle reuses the previous type,
     * or 0 before any row is tapped, which goes to the micro video screen.
     */
    private int selectedType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myfavorite);
        initViews();
    }

    private void initViews() {
        setHeaderTitle("我的收藏");
        newsLayout = (RelativeLayout) findViewById(R.id.rl_news);
        microVideoLayout = (RelativeLayout) findViewById(R.id.rl_microvideo);
        freeVideoLayout = (RelativeLayout) findViewById(R.id.rl_freevideo);
        educationLayout = (RelativeLayout) findViewById(R.id.rl_education);

        newsLayout.setOnClickListener(this);
        microVideoLayout.setOnClickListener(this);
        freeVideoLayout.setOnClickListener(this);
        educationLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // Row to type: news 1, education 2, micro video 3, free video 4.
            case R.id.rl_news:
                selectedType = 1;
                break;
            case R.id.rl_microvideo:
                selectedType = 3;
                break;
            case R.id.rl_freevideo:
                selectedType = 4;
                break;
            case R.id.rl_education:
                selectedType = 2;
                break;
        }

        // Example: tapping education sets 2 and opens the news screen; tapping free video sets 4
        // and opens the micro video screen.
        if(selectedType == 1 || selectedType == 2){
            ShowMyFavoriteNewsActivity.start(this,selectedType);
        }else{
            ShowMyFavoriteMicroVideoActivity.start(this, selectedType);
        }
    }
}
