// Stand-in for the media library libvoip: what stubs/voip/voip.c hands the natives of app.voip.Rtp to, a media device with no sound or picture that keeps what the calls set and tells a clip's duration from its file.
package efetion;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import seldano.LogTools;

public class Voip {
	private static final String TAG = "Voip";

	/**
	 * What the calls set: "mute" (the mode), "audio" and "video" (the stream started, "" once
	 * stopped), "dtmf" (every digit sent, in order), "rotation", and each Switch type with its
	 * value (e.g. "switch_speaker" "1").
	 */
	public static final Map<String, String> state = Collections.synchronizedMap(new LinkedHashMap<String, String>());

	/** Entry of every native call of Rtp (from voip.c). */
	public static Object call(Object self, String name, Object[] args) {
		for (Method m : Voip.class.getDeclaredMethods()) {
			if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
				try {
					return m.invoke(null, args);
				} catch (Exception e) {
					LogTools.e(TAG, name, e);
					return -1;
				}
			}
		}
		LogTools.e(TAG, "no such native: " + name);
		return -1;
	}

	public static int mute(int mode) {
		state.put("mute", String.valueOf(mode));
		return 0;
	}

	public static int dtmf(String digits) {
		String sent = state.get("dtmf");
		state.put("dtmf", (sent == null ? "" : sent) + digits);
		return 0;
	}

	public static int start_audio(int payload, String payloadName, int clockRate, String destHost, int destPort,
			int localPort, Object app) {
		state.put("audio", payload + " " + payloadName + "/" + clockRate + " " + destHost + ":" + destPort + " local "
				+ localPort);
		return 0;
	}

	public static int stop_audio() {
		state.put("audio", "");
		return 0;
	}

	/** As Rtp.start_video2 passes them. */
	public static int start_video(int payload, String payloadName, int clockRate, int bandWidth, String destHost,
			int destPort, int localPort, Object view, Object app) {
		state.put("video", payload + " " + payloadName + "/" + clockRate + " " + destHost + ":" + destPort + " local "
				+ localPort + (view == null ? "" : " on " + view.getClass().getSimpleName()));
		return 0;
	}

	public static int stop_video() {
		state.put("video", "");
		return 0;
	}

	public static int VoipRotation(int rotation) {
		state.put("rotation", String.valueOf(rotation));
		return 0;
	}

	public static int Switch(String type, String value, int debug) {
		state.put(type, value);
		return 0;
	}

	/**
	 * The duration in whole seconds of a WAV, AMR (NB or WB) or 3GP/MP4 file, from its header or
	 * its frames; -1 when the file can't be read or is none of these.
	 */
	public static int MediaDuration(String file) {
		byte[] b;
		try {
			b = Files.readAllBytes(new File(file).toPath());
		} catch (Exception e) {
			return -1;
		}
		long ms = -1000;
		if (is(b, 0, "RIFF") && is(b, 8, "WAVE")) {
			long rate = 0;
			for (long i = 12; i + 8 <= b.length; i += 8 + le(b, (int) i + 4) + (le(b, (int) i + 4) & 1)) {
				int at = (int) i;
				if (is(b, at, "fmt ") && at + 20 <= b.length) {
					rate = le(b, at + 16);
				} else if (is(b, at, "data") && rate > 0) {
					ms = Math.min(le(b, at + 4), b.length - at - 8) * 1000 / rate;
					break;
				}
			}
		} else if (is(b, 0, "#!AMR\n") || is(b, 0, "#!AMR-WB\n")) {
			boolean wb = is(b, 0, "#!AMR-WB\n");
			int[] size = wb ? new int[] { 17, 23, 32, 36, 40, 46, 50, 58, 60, 5, 0, 0, 0, 0, 0, 0 }
					: new int[] { 12, 13, 15, 17, 19, 20, 26, 31, 5, 0, 0, 0, 0, 0, 0, 0 };
			int frames = 0;
			for (int i = wb ? 9 : 6; i < b.length; i += 1 + size[(b[i] >> 3) & 0x0f]) {
				frames++;
			}
			ms = frames * 20L;
		} else if (is(b, 4, "ftyp")) {
			ms = mvhd(b, 0, b.length);
		}
		return (int) (ms / 1000);
	}

	/** The duration in ms from the movie header (moov/mvhd) of an ISO media file, -1000 if none. */
	private static long mvhd(byte[] b, int from, int to) {
		for (int i = from; i + 8 <= to; ) {
			long size = be(b, i, 4);
			if (size < 8) {
				break;
			}
			if (is(b, i + 4, "moov")) {
				return mvhd(b, i + 8, (int) Math.min(to, i + size));
			}
			if (is(b, i + 4, "mvhd") && i + 40 <= to) {
				boolean v1 = b[i + 8] == 1;
				long scale = be(b, i + (v1 ? 28 : 20), 4);
				long dur = be(b, i + (v1 ? 32 : 24), v1 ? 8 : 4);
				return scale > 0 ? dur * 1000 / scale : -1000;
			}
			i += (int) size;
		}
		return -1000;
	}

	private static boolean is(byte[] b, int at, String s) {
		if (at + s.length() > b.length) {
			return false;
		}
		for (int i = 0; i < s.length(); i++) {
			if (b[at + i] != s.charAt(i)) {
				return false;
			}
		}
		return true;
	}

	private static long le(byte[] b, int at) {
		return at + 4 > b.length ? 0 : (b[at] & 0xffL) | (b[at + 1] & 0xffL) << 8 | (b[at + 2] & 0xffL) << 16
				| (b[at + 3] & 0xffL) << 24;
	}

	private static long be(byte[] b, int at, int n) {
		long v = 0;
		for (int i = 0; i < n && at + i < b.length; i++) {
			v = v << 8 | (b[at + i] & 0xff);
		}
		return v;
	}
}
