/*
 * Hosts the chat file-picker fragment in a full-screen frame built in code, and hands the picked
 * files back to the launching activity as a JSON string. onCreate first reads the result code to
 * reply with, then attaches the fragment. The fragment later calls chooseFiles through its
 * callback interface, which packs the files and sets the result.
 */
package com.garlatro.inputapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.email.t.message.R;
import com.syvero.tutils.JsonConversionUtil;
import com.calsatec.chat.view.ChatChooseFileFragment;
import com.calsatec.common.SingleFragmentActivity;
import com.calsatec.sdk.body.CommonBody;

import java.util.ArrayList;

import org.json.JSONArray;

public class ChooseFileFragmentActivity extends SingleFragmentActivity implements ChatChooseFileFragment.ChooseFileCallback {

    /**
     * Key of the int extra that onCreate reads to override the result code.
     */
    public static String RESULT_NAME = "resultCode";

    /**
     * Result code passed to setResult. It stays 1001 unless the launching intent carries the extra
     * named above.
     */
    private int RESULT_CODE = 1001;

    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            RESULT_CODE = getIntent().getIntExtra(RESULT_NAME, 1001);
        }
        FrameLayout frameLayout = new FrameLayout(this);
        // The frame needs an id so the fragment transaction below has a container to replace into.
        frameLayout.setId(R.id.choose_file_fragment);
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(frameLayout);

        FragmentManager fragmentManager = this.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(frameLayout.getId(), new ChatChooseFileFragment()).commit();
    }

    @Override
    public void chooseFiles( ArrayList<CommonBody.FileBody> messageBeans ) {
        JSONArray jsonArray = new JSONArray();
        int size = messageBeans.size();
        for (int i = 0; i < size; i++) {
            jsonArray.put(messageBeans.get(i));
        }
        Intent intent = new Intent();
        // Each FileBody goes into the array as an object, and the utility serialises the whole
        // array into the "CHOOSE_FILE_RESULT" extra.
        intent.putExtra("CHOOSE_FILE_RESULT", JsonConversionUtil.toJson(jsonArray));
        setResult(RESULT_CODE, intent);
    }
}
