/*
 * One quality choice: a display label and its video url, both empty until filled.
 */
package unnamed;

final class QualityOption {
	String label;
	String url;
	final VideoOptionsController owner;
	private QualityOption(VideoOptionsController owner) {
		this.owner = owner;
		url = "";
		label = "";
	}

	QualityOption(VideoOptionsController owner, byte unused) {
		this(owner);
	}
}
