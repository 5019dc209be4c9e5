/* Stand-in for the media library libvoip: a JNI shim that hands the native methods of the Rtp
 * class (app.voip.Rtp, or XM.QYFX.voip.Rtp) to efetion.Voip.call(self, name, args) in stubs/java,
 * a media device with no sound or picture. JNI_OnLoad registers them on whichever Rtp class the
 * loading class loader has; the Java classes for the calls are looked up on the first call. */
#include <jni.h>
#include <stdarg.h>

static jclass c_voip, c_object, c_integer, c_number;
static jmethodID m_call, m_int_of, m_int_value;

static jclass global(JNIEnv *env, const char *name)
{
	jclass c = (*env)->FindClass(env, name);
	return c ? (jclass) (*env)->NewGlobalRef(env, c) : NULL;
}

static int init(JNIEnv *env)
{
	if (c_voip)
		return 1;
	if ((*env)->ExceptionCheck(env))
		return 0;
	c_object = global(env, "java/lang/Object");
	c_integer = global(env, "java/lang/Integer");
	c_number = global(env, "java/lang/Number");
	m_int_of = (*env)->GetStaticMethodID(env, c_integer, "valueOf", "(I)Ljava/lang/Integer;");
	m_int_value = (*env)->GetMethodID(env, c_number, "intValue", "()I");
	jclass voip = global(env, "efetion/Voip");
	if (!voip)
		return 0;
	m_call = (*env)->GetStaticMethodID(env, voip, "call",
			"(Ljava/lang/Object;Ljava/lang/String;[Ljava/lang/Object;)Ljava/lang/Object;");
	c_voip = voip;
	return 1;
}

static jobject I(JNIEnv *env, jint v) { return init(env) ? (*env)->CallStaticObjectMethod(env, c_integer, m_int_of, v) : NULL; }

/* Voip.call(self, name, {the n arguments}), its Integer answer as an int (-1 when there is none) */
static jint call(JNIEnv *env, jobject self, const char *name, int n, ...)
{
	if (!init(env))
		return -1;
	jobjectArray args = (*env)->NewObjectArray(env, n, c_object, NULL);
	va_list ap;
	va_start(ap, n);
	for (int i = 0; i < n; i++)
		(*env)->SetObjectArrayElement(env, args, i, va_arg(ap, jobject));
	va_end(ap);
	jstring jname = (*env)->NewStringUTF(env, name);
	jobject r = (*env)->CallStaticObjectMethod(env, c_voip, m_call, self, jname, args);
	(*env)->DeleteLocalRef(env, jname);
	(*env)->DeleteLocalRef(env, args);
	return r ? (*env)->CallIntMethod(env, r, m_int_value) : -1;
}

#define ENV JNIEnv *env, jobject self

static jint mute(ENV, jint mode) { return call(env, self, "mute", 1, I(env, mode)); }
static jint dtmf(ENV, jstring digits) { return call(env, self, "dtmf", 1, digits); }
static jint MediaDuration(ENV, jstring file) { return call(env, self, "MediaDuration", 1, file); }
static jint start_audio(ENV, jint payload, jstring name, jint clock, jstring host, jint dest_port, jint local_port, jobject app)
{
	return call(env, self, "start_audio", 7, I(env, payload), name, I(env, clock), host, I(env, dest_port), I(env, local_port), app);
}
static jint stop_audio(ENV) { return call(env, self, "stop_audio", 0); }
static jint start_video(ENV, jint payload, jstring name, jint clock, jint band, jstring host, jint dest_port, jint local_port, jobject view, jobject app)
{
	return call(env, self, "start_video", 9, I(env, payload), name, I(env, clock), I(env, band), host, I(env, dest_port),
			I(env, local_port), view, app);
}
static jint stop_video(ENV) { return call(env, self, "stop_video", 0); }
static jint VoipRotation(ENV, jint rotation) { return call(env, self, "VoipRotation", 1, I(env, rotation)); }
static jint Switch(ENV, jstring type, jstring value, jint debug) { return call(env, self, "Switch", 3, type, value, I(env, debug)); }

static JNINativeMethod methods[] = {
	{ "mute", "(I)I", (void *) mute },
	{ "dtmf", "(Ljava/lang/String;)I", (void *) dtmf },
	{ "MediaDuration", "(Ljava/lang/String;)I", (void *) MediaDuration },
	{ "start_audio", "(ILjava/lang/String;ILjava/lang/String;IILandroid/content/Context;)I", (void *) start_audio },
	{ "stop_audio", "()I", (void *) stop_audio },
	{ "start_video", "(ILjava/lang/String;IILjava/lang/String;IILjava/lang/Object;Landroid/content/Context;)I", (void *) start_video },
	{ "stop_video", "()I", (void *) stop_video },
	{ "VoipRotation", "(I)I", (void *) VoipRotation },
	{ "Switch", "(Ljava/lang/String;Ljava/lang/String;I)I", (void *) Switch },
};

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
	JNIEnv *env;
	if ((*vm)->GetEnv(vm, (void **) &env, JNI_VERSION_1_6) != JNI_OK)
		return JNI_ERR;
	const char *names[] = { "app/voip/Rtp", "XM/QYFX/voip/Rtp" };
	for (int i = 0; i < 2; i++) {
		jclass rtp = (*env)->FindClass(env, names[i]);
		if (!rtp) {
			(*env)->ExceptionClear(env);
			continue;
		}
		/* one by one, so that a method the class doesn't have leaves the others registered */
		for (unsigned j = 0; j < sizeof methods / sizeof methods[0]; j++) {
			if ((*env)->RegisterNatives(env, rtp, &methods[j], 1) != 0)
				(*env)->ExceptionClear(env);
		}
	}
	return JNI_VERSION_1_6;
}
