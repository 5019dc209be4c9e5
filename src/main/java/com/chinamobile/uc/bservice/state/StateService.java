/*
 * Records a current state and the one before it, moving the current value into previousState on
 * each change.
 */
package com.chinamobile.uc.bservice.state;

public class StateService {

	public enum State {
		EMPTY, DOING, END
	}

	private State currentState;

	private State previousState;

	public State getCurrentState() {
		return currentState;
	}

	/**
	 * Before the first call both fields are null, so the first change leaves previousState null.
	 */
	public void changeState(State newstate) {
		this.previousState = this.currentState;
		this.currentState = newstate;
	}

	public void notifyChange() {
	}

}
