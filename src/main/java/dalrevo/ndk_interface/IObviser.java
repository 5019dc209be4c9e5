package dalrevo.ndk_interface;

/**
 * Receives the engine's notifications. Efetion.NotifyHelper delivers each on the thread that
 * created the Efetion instance; element 0 of strMsg (an encoded command line) is the event name.
 */
public interface IObviser {
	void OnNotify(int nType, String strMsg);
}
