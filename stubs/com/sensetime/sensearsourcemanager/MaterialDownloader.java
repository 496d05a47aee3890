/*
 * Stand-in for the SenseAR material SDK (not served): downloads material packages into the app's cache
 * (one file per material id, under "sensear_materials") on a background thread, reports the progress, and
 * manages the downloaded files. A download ends with progress 1; a package on disk is not downloaded again.
 */
package com.sensetime.sensearsourcemanager;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

public class MaterialDownloader {

    private static MaterialDownloader instance;

    private final File dir;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final AtomicInteger nextTaskId = new AtomicInteger(1);
    /** running downloads by task id, and the task id of each material being downloaded */
    private final Map<Integer, Future<?>> tasks = new HashMap<>();
    private final Map<String, Integer> taskOfMaterial = new HashMap<>();

    private MaterialDownloader(Context context) {
        dir = new File(context.getApplicationContext().getCacheDir(), "sensear_materials");
    }

    public static synchronized MaterialDownloader getInstance(Context context) {
        if (instance == null) {
            instance = new MaterialDownloader(context);
        }
        return instance;
    }

    private File file(String materialId) {
        return new File(dir, materialId + ".zip");
    }

    public synchronized void download(final SenseArMaterial material,
                                      final SenseArMaterialService.DownloadMaterialListener listener) {
        final int taskId = nextTaskId.getAndIncrement();
        if (material == null || material.materialId == null || material.link == null) {
            listener.onError(material, SenseArMaterialService.DownloadErrorCode.ERROR_GENERIC, "no material");
            return;
        }
        listener.onStart(material);
        final File target = file(material.materialId);
        if (target.exists()) {
            listener.onProgress(material, 1f, taskId);
            return;
        }
        taskOfMaterial.put(material.materialId, taskId);
        tasks.put(taskId, executor.submit(new Runnable() {
            @Override
            public void run() {
                fetch(material, target, taskId, listener);
                synchronized (MaterialDownloader.this) {
                    tasks.remove(taskId);
                    taskOfMaterial.remove(material.materialId);
                }
            }
        }));
    }

    private void fetch(SenseArMaterial material, File target, int taskId,
                       SenseArMaterialService.DownloadMaterialListener listener) {
        File part = new File(dir, material.materialId + ".part");
        HttpURLConnection connection = null;
        try {
            if (!dir.isDirectory() && !dir.mkdirs()) {
                listener.onError(material, SenseArMaterialService.DownloadErrorCode.ERROR_FILE, "cannot create " + dir);
                return;
            }
            connection = (HttpURLConnection) new URL(material.link).openConnection();
            long total = connection.getContentLengthLong();
            long done = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (Thread.currentThread().isInterrupted()) {
                        throw new InterruptedException();
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    if (total > 0) {
                        listener.onProgress(material, Math.min(0.99f, (float) done / total), taskId);
                    }
                }
            }
            if (!part.renameTo(target)) {
                listener.onError(material, SenseArMaterialService.DownloadErrorCode.ERROR_FILE, "cannot write " + target);
                return;
            }
            listener.onProgress(material, 1f, taskId);
        } catch (InterruptedException e) {
            listener.onError(material, SenseArMaterialService.DownloadErrorCode.ERROR_CANCELLED, "cancelled");
        } catch (IOException e) {
            listener.onError(material, SenseArMaterialService.DownloadErrorCode.ERROR_NETWORK, e.toString());
        } finally {
            part.delete();
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public synchronized void cancelTask(int taskId) {
        Future<?> task = tasks.remove(taskId);
        if (task != null) {
            task.cancel(true);
        }
    }

    public void cancelDownload(SenseArMaterial material, SenseArMaterialService.CancelDownloadMaterialListener listener) {
        Integer taskId;
        synchronized (this) {
            taskId = material == null ? null : taskOfMaterial.get(material.materialId);
        }
        if (taskId == null) {
            listener.onCancelled(material, -1, "no download running");
            return;
        }
        cancelTask(taskId);
        listener.onCancelled(material, taskId, "cancelled");
    }

    /** whether the material's package is not (or no longer) on disk */
    public boolean isRemoved(String materialId) {
        return !file(materialId).exists();
    }

    public String getMaterialPath(String materialId) {
        File file = file(materialId);
        return file.exists() ? file.getAbsolutePath() : null;
    }

    public boolean removeMaterial(String materialId) {
        return deleteMaterial(materialId);
    }

    public boolean deleteMaterial(String materialId) {
        return file(materialId).delete();
    }

    public long getCacheSize() {
        long size = 0;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                size += file.length();
            }
        }
        return size;
    }

    public void clearCache() {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
