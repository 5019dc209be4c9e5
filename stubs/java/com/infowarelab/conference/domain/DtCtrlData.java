// Stand-in for the Infowarelab data conference SDK's DtCtrlData: remote-control data of a shared desktop, a type the conference callback names; the stand-in sends none.
package com.infowarelab.conference.domain;

public class DtCtrlData {
}
