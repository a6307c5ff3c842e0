/*
 * Lazily created singleton holding a list of activities added with addActivity and removed with
 * removeActivity. exitApp reports the kill to MobclickAgent using the first entry's application
 * context, finishes every listed activity and then kills the process. finishAllExcept spares
 * activities whose name, parsed from toString, equals the given name.
 */
package com.example.administrator.yiluxue.manager;

import android.app.Activity;
import android.content.Context;

import com.example.administrator.yiluxue.utils.LogUtils2;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedList;
import java.util.List;

public class AppActivityManager {
    private static AppActivityManager instance;
    private List<Activity> activities = new LinkedList<Activity>();

    private AppActivityManager() {
    }

    public static AppActivityManager getInstance() {
        if (instance == null) {
            instance = new AppActivityManager();
        }
        return instance;
    }

    /**
     * 添加Activity到容器中
     */
    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * 从容器中移除Activity
     */
    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    private String getActivityName(Context context) {
        String className = context.toString();
        // Relies on the default toString form package.Class@hash: com.x.MainActivity@1a2b gives
        // MainActivity. A toString without '@' after the last '.' makes substring throw.
        String activityName = className.substring(className.lastIndexOf(".") + 1, className.indexOf("@"));
        return activityName;
    }

    /**
     * 模拟杀进程
     */
    public void exitApp() {
        // The analytics call needs a context, so it runs only when the list has a non-null first
        // entry.
        if (activities.size() > 0 && activities.get(0) != null) {
            MobclickAgent.onKillProcess(activities.get(0).getApplicationContext());
            LogUtils2.debug("退出应用操作：" + activities.get(0) + "\n context:" + activities.get(0).getApplicationContext());
        }
        finishAll();
        // kill process
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * 结束所有Activity
     */
    public void finishAll() {
        // Entries are finished here but stay in the list; only removeActivity takes them out.
        for (Activity activity : activities) {
            if (activity != null) {
                activity.finish();
            }
        }
    }

    /**
     * 保留指定activity的实例，其他所有activity销毁掉
     */
    public void finishAllExcept(String name) {
        // The name is compared with the parsed simple name, so passing a full class name matches
        // nothing and every activity is finished; the name must not be null.
        for (int i = 0; i < activities.size(); i++) {
            if (activities.get(i) != null) {
                String id = getActivityName(activities.get(i));
                if (!name.equals(id))
                    activities.get(i).finish();
            }
        }
    }
}
