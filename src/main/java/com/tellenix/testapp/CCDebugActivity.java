/*
 * A debug screen for choosing a student level and previewing the daily-train score dialog with it.
 * The shared field currentLevel links the two click handlers. onTypeClick sets the level from a
 * list dialog and updates the label. onDailyTrainResultClick passes the level to a new score
 * dialog, built with null arguments, an empty topic list and a fixed duration text.
 */
package com.tellenix.testapp;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.tellenix.bean.TopicEntity;
import com.tellenix.ui.activity.base.BaseAnalyticsActivity;
import com.tellenix.ui.dialog.DailyTrainScoreDialogFragment;
import com.sytatia.escode.R;

import java.util.ArrayList;

public class CCDebugActivity extends BaseAnalyticsActivity {

    /**
     * Starts at XIAO_BAI, so onCreate has a level name to show before the user picks one.
     */
    DailyTrainScoreDialogFragment.EsStudentLevel currentLevel = DailyTrainScoreDialogFragment.EsStudentLevel.XIAO_BAI;

    private void refreshLevelText() {

        TextView textview = (TextView) findViewById(R.id.message);
        textview.setText(currentLevel.getName());

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_cc);
        refreshLevelText();
    }

    public void onDailyTrainResultClick(View view) {
        DailyTrainScoreDialogFragment fragment = DailyTrainScoreDialogFragment
                .newInstance(null, null, null, new ArrayList<TopicEntity>(), "5分10秒");
        fragment.setStudentLevel(currentLevel);
        fragment.show(getSupportFragmentManager(), null);
    }

    public void onTypeClick(View view) {

        // names[i] is filled from levels[i], so the item index the list dialog reports as which
        // maps straight back to the chosen level.
        final DailyTrainScoreDialogFragment.EsStudentLevel[] levels = DailyTrainScoreDialogFragment.EsStudentLevel.values();
        String[] names = new String[levels.length];

        for (int i = 0; i < levels.length; i++) {
            names[i] = levels[i].getName();
        }

        new AlertDialog.Builder(this).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The label is redrawn at once, and the next score dialog opened will use this
                // level.
                currentLevel = levels[which];
                refreshLevelText();
            }
        }).show();

    }
}
