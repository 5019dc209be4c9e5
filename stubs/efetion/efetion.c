/* Stand-in for the native engine libefetion: a JNI shim that hands every native method of
 * dalrevo.ndk_interface.Efetion to efetion.Engine.call(self, name, args) in stubs/java, where the
 * engine's work is done. Arguments are boxed, the answer unboxed. The classes are looked up on
 * the first call, from a native method, so FindClass uses the class loader of Efetion (under
 * Robolectric the sandbox's). */
#include <jni.h>
#include <stdarg.h>

static jclass c_engine, c_object, c_boolean, c_integer, c_long, c_short, c_number;
static jmethodID m_call, m_bool_of, m_int_of, m_long_of, m_short_of, m_bool_value, m_int_value, m_long_value;

static jclass global(JNIEnv *env, const char *name)
{
	jclass c = (*env)->FindClass(env, name);
	return c ? (jclass) (*env)->NewGlobalRef(env, c) : NULL;
}

static int init(JNIEnv *env)
{
	if (c_engine)
		return 1;
	if ((*env)->ExceptionCheck(env))
		return 0;
	c_object = global(env, "java/lang/Object");
	c_boolean = global(env, "java/lang/Boolean");
	c_integer = global(env, "java/lang/Integer");
	c_long = global(env, "java/lang/Long");
	c_short = global(env, "java/lang/Short");
	c_number = global(env, "java/lang/Number");
	m_bool_of = (*env)->GetStaticMethodID(env, c_boolean, "valueOf", "(Z)Ljava/lang/Boolean;");
	m_int_of = (*env)->GetStaticMethodID(env, c_integer, "valueOf", "(I)Ljava/lang/Integer;");
	m_long_of = (*env)->GetStaticMethodID(env, c_long, "valueOf", "(J)Ljava/lang/Long;");
	m_short_of = (*env)->GetStaticMethodID(env, c_short, "valueOf", "(S)Ljava/lang/Short;");
	m_bool_value = (*env)->GetMethodID(env, c_boolean, "booleanValue", "()Z");
	m_int_value = (*env)->GetMethodID(env, c_number, "intValue", "()I");
	m_long_value = (*env)->GetMethodID(env, c_number, "longValue", "()J");
	jclass engine = global(env, "efetion/Engine");
	if (!engine)
		return 0;
	m_call = (*env)->GetStaticMethodID(env, engine, "call",
			"(Ljava/lang/Object;Ljava/lang/String;[Ljava/lang/Object;)Ljava/lang/Object;");
	c_engine = engine;
	return 1;
}

static jobject Z(JNIEnv *env, jboolean v) { return init(env) ? (*env)->CallStaticObjectMethod(env, c_boolean, m_bool_of, v) : NULL; }
static jobject I(JNIEnv *env, jint v) { return init(env) ? (*env)->CallStaticObjectMethod(env, c_integer, m_int_of, v) : NULL; }
static jobject J(JNIEnv *env, jlong v) { return init(env) ? (*env)->CallStaticObjectMethod(env, c_long, m_long_of, v) : NULL; }
static jobject S(JNIEnv *env, jshort v) { return init(env) ? (*env)->CallStaticObjectMethod(env, c_short, m_short_of, v) : NULL; }

static jboolean toZ(JNIEnv *env, jobject r) { return r ? (*env)->CallBooleanMethod(env, r, m_bool_value) : JNI_FALSE; }
static jint toI(JNIEnv *env, jobject r) { return r ? (*env)->CallIntMethod(env, r, m_int_value) : 0; }
static jlong toJ(JNIEnv *env, jobject r) { return r ? (*env)->CallLongMethod(env, r, m_long_value) : 0; }

/* Engine.call(self, name, {the n arguments}) */
static jobject call(JNIEnv *env, jobject self, const char *name, int n, ...)
{
	if (!init(env))
		return NULL;
	jobjectArray args = (*env)->NewObjectArray(env, n, c_object, NULL);
	va_list ap;
	va_start(ap, n);
	for (int i = 0; i < n; i++)
		(*env)->SetObjectArrayElement(env, args, i, va_arg(ap, jobject));
	va_end(ap);
	jstring jname = (*env)->NewStringUTF(env, name);
	jobject r = (*env)->CallStaticObjectMethod(env, c_engine, m_call, self, jname, args);
	(*env)->DeleteLocalRef(env, jname);
	(*env)->DeleteLocalRef(env, args);
	return r;
}

#define FN(type, name) JNIEXPORT type JNICALL Java_dalrevo_ndk_1interface_Efetion_##name
#define ENV JNIEnv *env, jobject self

FN(jboolean, ObviseTo)(ENV, jint src, jint id, jstring key, jobject p) { return toZ(env, call(env, self, "ObviseTo", 4, I(env, src), I(env, id), key, p)); }
FN(void, RemoveObviser)(ENV, jobject p) { call(env, self, "RemoveObviser", 1, p); }
FN(jboolean, ExecuteCmd)(ENV, jstring line) { return toZ(env, call(env, self, "ExecuteCmd", 1, line)); }
FN(void, InitEfetion)(ENV, jstring path) { call(env, self, "InitEfetion", 1, path); }
FN(void, onTimer)(ENV, jlong tick) { call(env, self, "onTimer", 1, J(env, tick)); }

FN(jlong, LoadPinYinTable)(ENV) { return toJ(env, call(env, self, "LoadPinYinTable", 0)); }
FN(jstring, GetPinYin)(ENV, jlong h) { return (jstring) call(env, self, "GetPinYin", 1, J(env, h)); }
FN(jstring, GetPinYinT9)(ENV, jlong h) { return (jstring) call(env, self, "GetPinYinT9", 1, J(env, h)); }
FN(jstring, BuildPinYin)(ENV, jlong h, jstring s) { return (jstring) call(env, self, "BuildPinYin", 2, J(env, h), s); }

FN(void, FindSession)(ENV, jstring sid, jboolean mobile, jboolean pre, jobject obv, jstring line)
{
	call(env, self, "FindSession", 5, sid, Z(env, mobile), Z(env, pre), obv, line);
}
FN(void, FindSessionAsync)(ENV, jstring sid, jboolean mobile, jboolean pre, jobject obv, jstring line)
{
	call(env, self, "FindSessionAsync", 5, sid, Z(env, mobile), Z(env, pre), obv, line);
}

FN(void, SearchEmployeeByNumsCache)(ENV, jlong h) { call(env, self, "SearchEmployeeByNumsCache", 1, J(env, h)); }
FN(jlong, SearchEmployeeByNums)(ENV, jobjectArray nums, jlong h) { return toJ(env, call(env, self, "SearchEmployeeByNums", 2, nums, J(env, h))); }
FN(jlong, SearchEmployee)(ENV, jlong h, jstring filter, jlong flag) { return toJ(env, call(env, self, "SearchEmployee", 3, J(env, h), filter, J(env, flag))); }
FN(jlongArray, SearchEmployeeListPinyin)(ENV, jlong h, jstring filter, jlong flag, jstring root)
{
	return (jlongArray) call(env, self, "SearchEmployeeListPinyin", 4, J(env, h), filter, J(env, flag), root);
}
FN(jobjectArray, SearchEmployeeList)(ENV, jlong h, jstring filter, jlong flag)
{
	return (jobjectArray) call(env, self, "SearchEmployeeList", 3, J(env, h), filter, J(env, flag));
}
FN(void, StopSearchEmployeeListPinyin)(ENV, jlong h) { call(env, self, "StopSearchEmployeeListPinyin", 1, J(env, h)); }

FN(jlong, GetDataChild)(ENV, jlong h, jint i) { return toJ(env, call(env, self, "GetDataChild", 2, J(env, h), I(env, i))); }
FN(jlong, GetDataChildrenSize)(ENV, jlong h) { return toJ(env, call(env, self, "GetDataChildrenSize", 1, J(env, h))); }
FN(jlong, GetDepartChild)(ENV, jlong h, jint i) { return toJ(env, call(env, self, "GetDepartChild", 2, J(env, h), I(env, i))); }
FN(void, SetEnterpriseItem)(ENV, jlong h, jint prop, jstring v) { call(env, self, "SetEnterpriseItem", 3, J(env, h), I(env, prop), v); }
FN(void, FreeEnterpriseItem)(ENV, jlong h) { call(env, self, "FreeEnterpriseItem", 1, J(env, h)); }
FN(jlong, NewEnterpriseItem)(ENV) { return toJ(env, call(env, self, "NewEnterpriseItem", 0)); }
FN(jstring, GetDataProp)(ENV, jlong h, jshort prop) { return (jstring) call(env, self, "GetDataProp", 2, J(env, h), S(env, prop)); }
FN(jint, GetDataPortraitVersion)(ENV, jlong h) { return toI(env, call(env, self, "GetDataPortraitVersion", 1, J(env, h))); }
FN(void, NativeFree)(ENV, jlong h) { call(env, self, "NativeFree", 1, J(env, h)); }
FN(jboolean, GetIsCommonBuddy)(ENV, jstring sid) { return toZ(env, call(env, self, "GetIsCommonBuddy", 1, sid)); }
FN(jint, GetDataStateVersion)(ENV, jlong h) { return toI(env, call(env, self, "GetDataStateVersion", 1, J(env, h))); }
FN(jlong, IsDepartment)(ENV, jlong h) { return toJ(env, call(env, self, "IsDepartment", 1, J(env, h))); }
FN(jstring, GetEmployeePortraitPath)(ENV, jstring site, jstring name) { return (jstring) call(env, self, "GetEmployeePortraitPath", 2, site, name); }
FN(jstring, GetEnterprisePortrait)(ENV, jlong h) { return (jstring) call(env, self, "GetEnterprisePortrait", 1, J(env, h)); }
FN(jstring, GetEnterpriseName)(ENV, jlong h) { return (jstring) call(env, self, "GetEnterpriseName", 1, J(env, h)); }
FN(jstring, GetEnterpriseMobilePhone)(ENV, jlong h) { return (jstring) call(env, self, "GetEnterpriseMobilePhone", 1, J(env, h)); }
FN(jlong, FindData)(ENV, jlong h, jstring name, jboolean login) { return toJ(env, call(env, self, "FindData", 3, J(env, h), name, Z(env, login))); }
FN(jstring, GetPathName)(ENV, jlong seq, jlong h) { return (jstring) call(env, self, "GetPathName", 2, J(env, seq), J(env, h)); }
FN(jstring, GetID)(ENV, jlong h) { return (jstring) call(env, self, "GetID", 1, J(env, h)); }
FN(jboolean, ReleaseByRootString)(ENV, jstring root) { return toZ(env, call(env, self, "ReleaseByRootString", 1, root)); }
FN(jlong, GetHandlerBySipId)(ENV, jstring sid) { return toJ(env, call(env, self, "GetHandlerBySipId", 1, sid)); }
FN(void, ReleaseLock)(ENV, jlong h, jboolean checked) { call(env, self, "ReleaseLock", 2, J(env, h), Z(env, checked)); }
FN(void, AddLock)(ENV, jlong h, jboolean checked) { call(env, self, "AddLock", 2, J(env, h), Z(env, checked)); }

FN(void, RemoveProfile)(ENV, jint part, jstring sec, jstring key) { call(env, self, "RemoveProfile", 3, I(env, part), sec, key); }
FN(jstring, ReadProfile)(ENV, jint part, jstring sec, jstring key, jstring def)
{
	return (jstring) call(env, self, "ReadProfile", 4, I(env, part), sec, key, def);
}
FN(jstring, ReadProfileSec)(ENV, jint part, jstring sec) { return (jstring) call(env, self, "ReadProfileSec", 2, I(env, part), sec); }
FN(void, WriteProfile)(ENV, jint part, jstring sec, jstring key, jstring val) { call(env, self, "WriteProfile", 4, I(env, part), sec, key, val); }
FN(jstring, ReadUserRuntime)(ENV, jstring sid, jstring sec, jstring key) { return (jstring) call(env, self, "ReadUserRuntime", 3, sid, sec, key); }

FN(jboolean, DecodeDatabase)(ENV, jstring file) { return toZ(env, call(env, self, "DecodeDatabase", 1, file)); }
FN(jboolean, EncodeDatabase)(ENV, jstring file) { return toZ(env, call(env, self, "EncodeDatabase", 1, file)); }
FN(jobjectArray, DecodeCmdLine)(ENV, jstring line) { return (jobjectArray) call(env, self, "DecodeCmdLine", 1, line); }
FN(jstring, EncodeCmdLine)(ENV, jobjectArray vals) { return (jstring) call(env, self, "EncodeCmdLine", 1, vals); }
FN(jstring, MediaXConfSipStackSet)(ENV, jstring value) { return (jstring) call(env, self, "MediaXConfSipStackSet", 1, value); }
