/*
 * native-lib: the app's JNI library, the project's own source.
 *
 * Each function returns a setting: the Java system property "lautnusantara.<name>", else the
 * environment variable LAUTNUSANTARA_<NAME>, else a default that points at the backend stand-in
 * (stubs/, on loopback). URL paths are relative to the service base; those that take an argument
 * (a page, an id) put it into the URL they return. No value of any published build is kept here.
 */
#include <jni.h>
#include <ctype.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define BASE_DEFAULT "http://127.0.0.1:8765/"

static void setting(JNIEnv *env, const char *name, const char *fallback, char *out, size_t size) {
    char key[128];
    const char *value = NULL;
    snprintf(key, sizeof key, "lautnusantara.%s", name);
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty",
                                             "(Ljava/lang/String;)Ljava/lang/String;");
    jstring jkey = (*env)->NewStringUTF(env, key);
    jstring jvalue = (jstring) (*env)->CallStaticObjectMethod(env, system, get, jkey);
    if (jvalue != NULL) {
        const char *chars = (*env)->GetStringUTFChars(env, jvalue, NULL);
        snprintf(out, size, "%s", chars);
        (*env)->ReleaseStringUTFChars(env, jvalue, chars);
        return;
    }
    snprintf(key, sizeof key, "LAUTNUSANTARA_%s", name);
    for (char *c = key; *c; c++) *c = (char) toupper((unsigned char) *c);
    value = getenv(key);
    snprintf(out, size, "%s", value != NULL ? value : fallback);
}

static jstring string_setting(JNIEnv *env, const char *name, const char *fallback) {
    char value[1024];
    setting(env, name, fallback, value, sizeof value);
    return (*env)->NewStringUTF(env, value);
}

/* The setting is a pattern with one %s, filled with the argument. */
static jstring url_with(JNIEnv *env, const char *name, const char *fallback, jstring arg) {
    char pattern[1024], value[2048];
    const char *chars = (*env)->GetStringUTFChars(env, arg, NULL);
    setting(env, name, fallback, pattern, sizeof pattern);
    const char *mark = strstr(pattern, "%s");
    if (mark == NULL) {
        snprintf(value, sizeof value, "%s", pattern);
    } else {
        snprintf(value, sizeof value, "%.*s%s%s", (int) (mark - pattern), pattern, chars, mark + 2);
    }
    (*env)->ReleaseStringUTFChars(env, arg, chars);
    return (*env)->NewStringUTF(env, value);
}

#define FN(pkg, cls, fn) Java_com_sylalor_lautnusantara_##pkg##_##cls##_00024Companion_##fn
#define STRING(pkg, cls, fn, name, fallback) \
    JNIEXPORT jstring JNICALL FN(pkg, cls, fn)(JNIEnv *env, jobject self) { \
        return string_setting(env, name, fallback); }
#define URL_WITH(pkg, cls, fn, name, fallback) \
    JNIEXPORT jstring JNICALL FN(pkg, cls, fn)(JNIEnv *env, jobject self, jstring arg) { \
        return url_with(env, name, fallback, arg); }

STRING(util, Common, getApiKey, "api_key", "stand-in-api-key")
STRING(util, Common, getMasterUrl, "master_host", "127.0.0.1")

JNIEXPORT jboolean JNICALL FN(util, Common, isDebugRoute)(JNIEnv *env, jobject self) {
    char value[16];
    setting(env, "debug_route", "false", value, sizeof value);
    return strcmp(value, "true") == 0 ? JNI_TRUE : JNI_FALSE;
}

STRING(module, AppDatabase, getDatabaseName, "database_name", "lautnusantara.db")
STRING(module, AppDatabase, getMasterKey, "database_key", "stand-in-database-key")

STRING(service, CommonService, urlService, "base_url", BASE_DEFAULT)
STRING(service, CommonService, urlLogout, "url_logout", "api/logout")
STRING(service, CommonService, urlUpdateFcmToken, "url_fcm_token", "api/fcm-token")
STRING(service, CommonService, urlLogin, "url_login", "api/login")
STRING(service, CommonService, urlCheckSession, "url_check_session", "api/session")
STRING(service, CommonService, urlTrack, "url_track", "api/track")
STRING(service, CommonService, urlLocation, "url_location", "api/location")
STRING(service, CommonService, urlApiVersion, "url_version", "api/version")
STRING(service, CommonService, urlFeedback, "url_feedback", "api/feedback")

STRING(service, MapService, urlService, "base_url", BASE_DEFAULT)
STRING(service, MapService, urlGetData, "url_map_data", "api/map")

STRING(service, FishService, urlService, "base_url", BASE_DEFAULT)
STRING(service, FishService, urlGetData, "url_fish_data", "api/fish")

STRING(service, ChatService, urlService, "base_url", BASE_DEFAULT)
STRING(service, ChatService, urlChat, "url_chat", "api/chat")

STRING(service, CatchService, urlService, "base_url", BASE_DEFAULT)
STRING(service, CatchService, basePath, "url_catch", "api/catch")
URL_WITH(service, CatchService, uploadUrl, "url_catch_upload", "api/catch/%s/image")
URL_WITH(service, CatchService, updateUrl, "url_catch_update", "api/catch/%s")

STRING(service, MasterService, urlService, "base_url", BASE_DEFAULT)
STRING(service, MasterService, urlGetFishes, "url_fishes", "api/master/fishes")
STRING(service, MasterService, urlOnlinePengguna, "url_online", "api/master/online")
URL_WITH(service, MasterService, urlWw, "url_ww", "api/master/ww?page=%s")
URL_WITH(service, MasterService, urlPort, "url_port", "api/master/port?page=%s")
URL_WITH(service, MasterService, urlPel, "url_pel", "api/master/pel?page=%s")
URL_WITH(service, MasterService, urlPfg, "url_pfg", "api/master/pfg?page=%s")
URL_WITH(service, MasterService, urlViolation, "url_violation", "api/master/violation?page=%s")
URL_WITH(service, MasterService, urlBanner, "url_banner", "api/master/banner?page=%s")
URL_WITH(service, MasterService, urlIna, "url_ina", "api/master/ina?page=%s")
