package unnamed;

/**
 * Callbacks for the share, recommend and email buttons of a {@link PauseResumeDialog}.
 */
public interface ActionListener {

	void onShareClicked();

	void onRecommendClicked();

	void onEmailClicked();

}
