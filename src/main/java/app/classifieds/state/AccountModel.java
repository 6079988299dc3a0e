/*
 * Immutable pair of two ints, set once in the constructor and read back through getters.
 */
package app.classifieds.state;

public final class AccountModel {

	private final int first;
	private final int second;

	public AccountModel(int first, int second) {
		super();
		this.first = first;
		this.second = second;
	}

	public final int getSecond() {
		return this.second;
	}

	public final int getFirst() {
		return this.first;
	}
}
