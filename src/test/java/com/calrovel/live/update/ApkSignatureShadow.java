package com.calrovel.live.update;

import android.app.ApplicationPackageManager;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

import java.io.InputStream;
import java.security.CodeSigner;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Android's APK signature check as Robolectric cannot run it (its verifier needs the platform's
 * native zip and JDK-internal buffers): the archive is parsed by the framework as usual, and its
 * v1 JAR signature is verified by the JDK. Like Android, an archive whose entries are not all
 * signed by the same signers, or whose content does not match its signature, has no signatures.
 */
@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
public class ApkSignatureShadow extends ShadowApplicationPackageManager {

    @Implementation
    @Override
    protected PackageInfo getPackageArchiveInfo(String archiveFilePath, int flags) {
        PackageInfo info = super.getPackageArchiveInfo(archiveFilePath, flags & ~PackageManager.GET_SIGNATURES);
        if (info != null && (flags & PackageManager.GET_SIGNATURES) != 0) {
            info.signatures = signers(archiveFilePath);
        }
        return info;
    }

    private static Signature[] signers(String path) {
        Set<Signature> signers = null;
        byte[] buffer = new byte[8192];
        try (JarFile jar = new JarFile(path, true)) {
            for (Enumeration<JarEntry> entries = jar.entries(); entries.hasMoreElements(); ) {
                JarEntry entry = entries.nextElement();
                if (entry.isDirectory() || entry.getName().startsWith("META-INF/")) {
                    continue;
                }
                try (InputStream in = jar.getInputStream(entry)) {
                    while (in.read(buffer) != -1) {
                        // reading to the end checks the entry against its signature
                    }
                }
                CodeSigner[] codeSigners = entry.getCodeSigners();
                if (codeSigners == null) {
                    return null;
                }
                Set<Signature> these = new LinkedHashSet<>();
                for (CodeSigner signer : codeSigners) {
                    these.add(new Signature(signer.getSignerCertPath().getCertificates().get(0).getEncoded()));
                }
                if (signers != null && !signers.equals(these)) {
                    return null;
                }
                signers = these;
            }
        } catch (Exception e) {
            return null;
        }
        return signers == null ? null : signers.toArray(new Signature[0]);
    }
}
