/*
 * Stand-in for libadadss, the native library behind MyAppication's native methods, which cannot
 * be had here. The real library hides the server's address; this one holds no guess of it and
 * returns parts that make the URLs MyAppication and RetrofitClient assemble point at the server
 * stand-in (stubs/server) on 127.0.0.1, on the port PLANCOOKING_PORT names (8089 when unset), the
 * setting the server reads too:
 *   base URL  start "//" apdung "." reversed parts of ghhdfgd "." duoi "/"  http://127.0.0.1:PORT/
 *   config    base URL apdung "/" quangcao ".txt"                           http://127.0.0.1:PORT/127/config.txt
 *   API base  base URL iphone "/" ungdung                                   http://127.0.0.1:PORT/api/v1/
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>

#define PART(name, text) \
    JNIEXPORT jstring JNICALL Java_com_cyvomex_meals_plancooking_MyAppication_##name(JNIEnv *env, jobject app) { \
        return (*env)->NewStringUTF(env, text); \
    }

/* The host's last two numbers and the port: "0.1:8089". */
static jstring hostEnd(JNIEnv *env) {
    const char *port = getenv("PLANCOOKING_PORT");
    char text[32];
    snprintf(text, sizeof text, "0.1:%s", port != NULL && *port != '\0' ? port : "8089");
    return (*env)->NewStringUTF(env, text);
}

PART(start, "http:")
PART(apdung, "127")
/* Joined as parts 2, 1, 0 and 1, 3, 2, 0: both give "0". */
PART(ghhdfgd, "..0")
PART(sdfsdfsdg, ".0..")
PART(iphone, "api")
PART(ungdung, "v1/")
PART(quangcao, "config")

JNIEXPORT jstring JNICALL Java_com_cyvomex_meals_plancooking_MyAppication_duoi(JNIEnv *env, jobject app) {
    return hostEnd(env);
}

JNIEXPORT jstring JNICALL Java_com_cyvomex_meals_plancooking_MyAppication_endlin(JNIEnv *env, jobject app) {
    return hostEnd(env);
}
