package app.voip;

/**
 * Told by the voip library when a conversion that Rtp.AMR2AAC3GP started (the pid it returned)
 * has ended: result 0 when the AAC 3GP file is written, else the error.
 */
public interface AMR2AAC3GP_CB {
	void onConvertEnd(int iPid, int result);
}
