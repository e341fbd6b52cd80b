/*
 * Probes the device for signs of root or hooking: build tags, system properties read by
 * reflection, su, busybox and resetprop files at fixed paths, system directories mounted
 * read-write, and hooking libraries mapped into the process. Each public check stands alone and
 * rereads its source on every call. Only the property reader is resolved ahead, once, when
 * getInstance first builds the shared instance. A file or property that cannot be read counts as
 * empty, so its probe reports false; isNotFoundReleaseKeys is the exception and reports true when
 * the tags are empty.
 */
package com.sylalor.lautnusantara.security.util

import android.os.Build
import java.io.File
import java.lang.reflect.Method

/**
 * The device probes that SecurityCheckTask runs (no served library has them). Each is...() is true
 * when the device shows that sign of being rooted or hooked. System properties are read through
 * android.os.SystemProperties; the instance is initialized only when that reader is found.
 */
class MeatGrinder private constructor() {

    /**
     * Resolved once per instance; if the class or the method cannot be found, this is null and
     * isInitialized reports false.
     */
    private val propertyReader: Method? = try {
        Class.forName("android.os.SystemProperties").getMethod("get", String::class.java)
    } catch (e: Exception) {
        null
    }

    fun isInitialized(): Boolean = propertyReader != null

    /**
     * A failed invoke, a result that is not a String, or a missing reader all yield "", so the
     * comparisons below are simply false.
     */
    private fun property(name: String): String =
        (try { propertyReader?.invoke(null, name) as? String } catch (e: Exception) { null }).orEmpty()

    /**
     * Build.TAGS can be null; orEmpty keeps contains() from throwing, and with empty tags only
     * isNotFoundReleaseKeys is true.
     */
    private fun buildTags(): String = Build.TAGS.orEmpty()

    private fun exists(path: String): Boolean = File(path).exists()

    private fun lines(path: String): List<String> =
        try { File(path).readLines() } catch (e: Exception) { emptyList() }

    /**
     * Paths are joined without a separator, so each BINARY_DIRS entry must end with a slash:
     * "/system/xbin/" + "su" gives "/system/xbin/su".
     */
    private fun binaryFound(name: String): Boolean = BINARY_DIRS.any { exists(it + name) }

    fun isDetectedTestKeys(): Boolean = buildTags().contains("test-keys")

    fun isDetectedDevKeys(): Boolean = buildTags().contains("dev-keys")

    fun isNotFoundReleaseKeys(): Boolean = !buildTags().contains("release-keys")

    fun isFoundDangerousProps(): Boolean =
        property("ro.debuggable") == "1" || property("ro.secure") == "0"

    /**
     * Only the first line of the enforce file is read; "0" after trimming means permissive, while
     * a missing file gives no lines and so false.
     */
    fun isPermissiveSelinux(): Boolean =
        property("ro.boot.selinux") == "permissive" ||
            lines("/sys/fs/selinux/enforce").firstOrNull()?.trim() == "0"

    fun isSuExists(): Boolean = SU_INSTALLS.any { exists(it) }

    fun isAccessedSuperuserApk(): Boolean = SUPERUSER_APKS.any { exists(it) }

    fun isFoundSuBinary(): Boolean = binaryFound("su")

    fun isFoundBusyboxBinary(): Boolean = binaryFound("busybox")

    fun isFoundXposed(): Boolean =
        exists("/system/framework/XposedBridge.jar") ||
            try { Class.forName("de.robv.android.xposed.XposedBridge"); true } catch (e: Throwable) { false }

    fun isFoundResetprop(): Boolean = binaryFound("resetprop") || exists("/data/adb/magisk/resetprop")

    // A system directory mounted read-write; /proc/mounts rows are: device, mount point, type, options
    fun isFoundWrongPathPermission(): Boolean = lines("/proc/mounts").any { line ->
        val fields = line.split(" ")
        // The options field is split on commas so "rw" matches only as a whole option:
        // "rw,seclabel" matches, "ro,relatime" does not. Rows with fewer than four fields are
        // skipped.
        fields.size > 3 && fields[1] in SYSTEM_MOUNTS && "rw" in fields[3].split(",")
    }

    // A hooking framework's library mapped into this process
    fun isFoundHooks(): Boolean = lines("/proc/self/maps").any { line ->
        HOOK_LIBRARIES.any { line.contains(it, ignoreCase = true) }
    }

    companion object {
        private val BINARY_DIRS = listOf(
            "/system/bin/", "/system/xbin/", "/sbin/", "/system/sd/xbin/", "/system/bin/failsafe/",
            "/data/local/xbin/", "/data/local/bin/", "/data/local/", "/su/bin/", "/vendor/bin/"
        )
        private val SU_INSTALLS = listOf("/su", "/data/adb/su", "/system/xbin/daemonsu", "/sbin/.magisk", "/data/adb/magisk")
        private val SUPERUSER_APKS = listOf(
            "/system/app/Superuser.apk", "/system/app/SuperSU.apk", "/system/app/Superuser", "/system/app/SuperSU"
        )
        private val SYSTEM_MOUNTS = setOf("/system", "/system/bin", "/system/sbin", "/system/xbin", "/vendor/bin", "/sbin", "/etc")
        private val HOOK_LIBRARIES = listOf("frida", "XposedBridge", "libsubstrate", "gum-js-loop")

        /**
         * Built on the first getInstance call; lazy's default mode is synchronized, so concurrent
         * callers get the same instance.
         */
        private val shared by lazy { MeatGrinder() }

        fun getInstance(): MeatGrinder = shared
    }
}
