package com.dalbeto.entry;

/** Global parameters from views/overall: polling intervals in seconds and the live offset. */
public class AllParam {
	private int lives_times;
	private int help_times;
	private int live_service_offset;

	public int getLives_times() {
		return lives_times;
	}

	public int getHelp_times() {
		return help_times;
	}

	public int getLive_service_offset() {
		return live_service_offset;
	}
}
