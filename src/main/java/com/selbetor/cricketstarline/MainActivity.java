package com.selbetor.cricketstarline;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import com.selbetor.cricketstarline.fragmaints_home.Frag_home;
import com.selbetor.cricketstarline.fragmaints_home.Frag_live;
import com.selbetor.cricketstarline.fragmaints_home.Frag_more;

/**
 * The launcher: the Home, Live and More tabs in one container, switched by three buttons. Each tab
 * keeps its fragment; only the shown one is resumed, so coming back to a tab resumes it again.
 */
public class MainActivity extends AppCompatActivity {

    private final Fragment[] tabs = {new Frag_home(), new Frag_live(), new Frag_more()};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // After a recreation the fragment manager has brought the tabs back; those are kept.
        for (int i = 0; i < tabs.length; i++) {
            Fragment restored = getSupportFragmentManager().findFragmentByTag(tabs[i].getClass().getName());
            if (restored != null) {
                tabs[i] = restored;
            }
        }
        findViewById(R.id.tab_home).setOnClickListener(v -> show(tabs[0]));
        findViewById(R.id.tab_live).setOnClickListener(v -> show(tabs[1]));
        findViewById(R.id.tab_more).setOnClickListener(v -> show(tabs[2]));
        show(tabs[0]);
    }

    private void show(Fragment tab) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment other : tabs) {
            if (other != tab && other.isAdded()) {
                transaction.hide(other).setMaxLifecycle(other, Lifecycle.State.STARTED);
            }
        }
        if (!tab.isAdded()) {
            transaction.add(R.id.container, tab, tab.getClass().getName());
        }
        transaction.show(tab).setMaxLifecycle(tab, Lifecycle.State.RESUMED).commit();
    }
}
