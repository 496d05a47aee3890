/*
 * Sets up app-wide data in the background and offers small helpers for creating directories and
 * starting services. initialize hands a task to a four-thread pool; the task fills App's static
 * string lists through loadReportLists, then turns off Umeng's uncaught-exception capture. Those
 * lists may therefore still be empty when initialize returns.
 */
package com.calrovel.live.application;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppInterfaceImpl implements AppInterface {

    /**
     * Runs up to four tasks at once; initialize is the only code here that submits work to it.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(4);

    @Override
    public void initialize(final Context context) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                //初始化操作
                loadReportLists(context, null, 0);
                //设置异常拦截设置，true-统计，false-不统计
                MobclickAgent.setCatchUncaughtExceptions(false);
            }
        });
    }

    @Override
    public void destroy() {

    }

    @Override
    public void createDirectories(List<String> dirPaths) {
        // A null list throws NullPointerException. Paths that already exist are skipped, and
        // mkdirs also creates any missing parent directories.
        for (String dirPath : dirPaths) {
            File dir = new File(dirPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
    }

    /**
     * Start a service with an action.
     *
     * @param context                 Context used to start the service.
     * @param serviceClass            Service class.
     * @param action                  Intent action.
     */
    public void startService(Context context, Class<? extends Service> serviceClass, String action) {
        // The intent names serviceClass explicitly, so the action only labels the request and does
        // not choose which service runs.
        Intent intent = new Intent(context, serviceClass);
        intent.setAction(action);
        context.startService(intent);
    }

    /**
     * 填充举报、管理操作及分享文案的本地列表
     */
    @Override
    public void loadReportLists(Context context, String key, int state) {
        // Entries are appended and never cleared, so every extra call adds another copy of each
        // item.
        App.repostItem.add("举报");
        App.repostItem.add("加入黑名单");
        App.repostList.add("不喜欢这个直播");
        App.repostList.add("色情违规直播");
        App.repostList.add("政治敏感直播");
        App.repostList.add("直播诈骗垃圾信息");

        App.listReport.add("不喜欢这个直播");
        App.listReport.add("色情违规直播");
        App.listReport.add("政治敏感直播");
        App.listReport.add("直播诈骗垃圾信息");

        App.listMore.add("关闭直播间10分钟");
        App.listMore.add("封号");
        App.listMore.add("全站禁言");
        App.listMore.add("禁言");
        App.listMore.add("加入黑名单");
        App.listMore.add("取消");

        App.listnospeaking.add("永久禁言");
        App.listnospeaking.add("120分钟禁言");
        App.listnospeaking.add("60分钟禁言");
        App.listnospeaking.add("30分钟禁言");
        App.listnospeaking.add("10分钟禁言");

        App.listnoliving.add("60分钟禁播");
        App.listnoliving.add("30分钟禁播");
        App.listnoliving.add("10分钟禁播");
        App.listnoliving.add("解除禁播");
        // 分享数据
        App.listShare.add("奈何天生一副好皮囊，%s正在直播");
        App.listShare.add("看直播，轻松赚零花钱，%s正在直播");
        App.listShare.add("前方高能预警！！！%s正在直播");
        App.listShare.add("今天你来看我了吗？%s正在直播");
        App.listShare.add("大师今天帮我算了一卦，说命里缺你，%s正在直播");
    }
}
