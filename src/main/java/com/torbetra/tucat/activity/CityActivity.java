/*
 * Lists city names read from a bundled text asset. Tapping one stores it under the "select"
 * preference and opens MainActivity through ScreenManager. getCitys is static, so other code can
 * load the same list without this screen, and analytics sessions follow onResume and onPause.
 */
package com.torbetra.tucat.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.torbetra.tucat.application.ScreenManager;
import com.torbetra.tucat.baseacticity.BaseActivity;
import com.torbetra.tucat.util.PreferenceUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 第二次启动时选择城市：点一个城市存为 "select"，然后进入首页
 */
public class CityActivity extends BaseActivity {
    private ListView id_city;
    /**
     * The same list is given to the adapter, so a clicked position indexes straight into it.
     */
    private List<String> citys;

    @Override
    public void initView() {
        setContentView(R.layout.activity_city);
        initContentView();
    }

    private void initContentView() {
        id_city = (ListView) findViewById(R.id.id_city);
        citys = getCitys(this);
        // Each row uses item_city, with the city name shown in tv_city.
        id_city.setAdapter(new ArrayAdapter<String>(this, R.layout.item_city, R.id.tv_city, citys));
        id_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // IndividualActivity reads "select" before its "home" fallback, so this choice is
                // what the profile page shows.
                PreferenceUtils.setPrefString(CityActivity.this, "select", citys.get(position));
                Intent intent = new Intent(CityActivity.this, MainActivity.class);
                ScreenManager.getScreenManager().StartPage(CityActivity.this, intent, false);
            }
        });
    }

    /**
     * 读 assets/city.txt，一行一个城市名
     */
    public static List<String> getCitys(Context context) {
        List<String> list = new ArrayList<String>();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    context.getAssets().open("city.txt"), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are trimmed and blank ones skipped, so stray whitespace or empty lines
                // never become entries.
                line = line.trim();
                if (line.length() > 0) {
                    list.add(line);
                }
            }
            reader.close();
        } catch (IOException e) {
            // On a read error the cities read so far are still returned; a missing asset gives an
            // empty list.
            e.printStackTrace();
        }
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng session tracking is paired: onResume here and onPause below.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
