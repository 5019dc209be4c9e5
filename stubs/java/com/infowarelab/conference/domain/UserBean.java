// Stand-in for the Infowarelab data conference SDK's UserBean: a conference participant, a type the conference callback names; the stand-in sends none.
package com.infowarelab.conference.domain;

public class UserBean {
}
