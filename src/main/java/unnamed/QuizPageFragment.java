/*
 * Builds one quiz question page from the shared AppState content, choosing input widgets by
 * question type and wiring listeners that write the user's answers back into the page object. The
 * page field is shared with the radio, checkbox, spinner, text and upload listeners, which read
 * and change it directly, so it must be set in onCreateView before any of them fires. Answers
 * already stored in the answer list or subjective answer restore the widgets whenever the view is
 * rebuilt.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixtera.axis.R;
import com.ixtera.axis.custom.ImageThumbLayout;
import com.ixtera.axis.vo.DataVO;
import com.ixtera.axis.vo.OptionsVO;
import com.ixtera.axis.vo.QuizPagesVO;

/**
 * Fragment representing a single quiz page.
 */
public final class QuizPageFragment extends Fragment {
	private InfoImageLoader imageLoader;
	/**
	 * Holds the same object stored in AppState content, so answers written here change that shared
	 * data.
	 */
	QuizPagesVO page;
	private Typeface typeface;

	// Fragment creation callback: loads the question typeface.
	@Override
	public final void onCreate(Bundle inState) {
		super.onCreate(inState);
		typeface = Typeface.createFromAsset(getActivity().getAssets(),
				"myriad.otf");
	}

	// Builds the view for the question selected by the fragment arguments.
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		imageLoader = new InfoImageLoader(getActivity());
		View rootView = inflater.inflate(R.layout.quizpage, container, false);
		// dataposition is the key into the content map and position the index into that entry's
		// quiz list.
		int dataPosition = getArguments().getInt("dataposition");
		int position = getArguments().getInt("position");
		String reference = "";
		// Cascade quizzes read the page from the nested quiz object and prefix image keys with
		// "q", so page id 42 uses "q42.png" instead of "42.png".
		if (getArguments().getBoolean("isCascadeQuiz")) {
			reference = "q";
			page = (QuizPagesVO) ((DataVO) AppState.getInstance().content.getMap()
					.get(dataPosition)).getQuizVO().get_quizList().get(position);
		} else {
			page = (QuizPagesVO) ((DataVO) AppState.getInstance().content.getMap()
					.get(dataPosition)).get_quizList().get(position);
		}

		TextView questionText = (TextView) rootView
				.findViewById(R.id.question);
		final RadioGroup optionsGroup = (RadioGroup) rootView
				.findViewById(R.id.radiogroup);
		LinearLayout answerContainer = (LinearLayout) rootView
				.findViewById(R.id.listView);
		ProgressBar progress = (ProgressBar) rootView
				.findViewById(R.id.thumbnailprogress);
		ImageThumbLayout imageView = (ImageThumbLayout) rootView
				.findViewById(R.id.image);
		imageView.setProgressBar(progress);
		imageView.setImagePath(StorageConstants.externalStorageDir + "/APP_DATA/Images/" + reference + page.getId() + ".png");
		// The image is requested at one third of the screen height and the full screen width.
		imageLoader.requestImage(imageView, reference + page.getId(), page.getQnurl(), 
				page.getIndex(), getActivity().getWindowManager().getDefaultDisplay().getHeight() / 3, 
				getActivity().getWindowManager().getDefaultDisplay().getWidth(), 292, 
				false, 0, true);

		questionText.setTypeface(typeface);
		questionText.setText(AppUtils.unescapeUnicode(page.getQuestion()));
		String questionType = page.getqType();
		// Types are matched ignoring case; an unknown type leaves both answer areas visible but
		// empty.
		if (questionType.equalsIgnoreCase("MCQ")) {
			answerContainer.setVisibility(View.GONE);
			for (int itr = 0; itr < page.getOptionList().size(); itr++) {
				final OptionsVO option = (OptionsVO) page.getOptionList().get(itr);
				RadioButton optionRadiobutton = new RadioButton(getActivity());
				optionRadiobutton.setTypeface(typeface);
				String text = AppUtils.unescapeUnicode(option.get_O());
				optionRadiobutton.setTextColor(Color.BLACK);
				optionRadiobutton.setTextSize(20);
				optionRadiobutton.setText(text);
				optionRadiobutton
						.setOnCheckedChangeListener(new RadioOptionListener(
								this, option));
				optionsGroup.addView(optionRadiobutton);
				// Checking happens after addView, as the group gives the button an id when it is
				// added; the check also fires RadioOptionListener, which resets the answer list to
				// this one index.
				if (page.getAnslist().contains(option.getIndex()))
					optionsGroup.check(optionRadiobutton.getId());
			}
		} else if (questionType.equalsIgnoreCase("MRQ")) {
			optionsGroup.setVisibility(View.GONE);
			populateCheckBoxes(answerContainer);
		} else if (questionType.equalsIgnoreCase("dropdown")) {
			answerContainer.setVisibility(View.GONE);
			optionsGroup.setVisibility(View.GONE);
			Spinner spinner = (Spinner) rootView.findViewById(R.id.spinner);
			spinner.setVisibility(View.VISIBLE);
			String list[] = new String[page.getOptionList().size()];
			for (int i = 0; i < page.getOptionList().size(); i++) {
				list[i] = ((OptionsVO) page.getOptionList().get(i)).get_O();
			}
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(
					getActivity(), android.R.layout.simple_spinner_item, list);
			spinner.setAdapter(adapter);
			spinner.setOnItemSelectedListener(new SpinnerSelectionListener(
					this));
			// Restores only a single stored answer, using its value directly as the spinner
			// position.
			if (page.getAnslist().size() == 1)
				spinner.setSelection(((Integer) page.getAnslist().get(0)).intValue());
		} else if (questionType.equalsIgnoreCase("attachment")) {
			answerContainer.setVisibility(View.GONE);
			optionsGroup.setVisibility(View.GONE);

			Button button = (Button) rootView.findViewById(R.id.upload);
			button.setVisibility(View.VISIBLE);
			button.setOnClickListener(new UploadClickListener(this));
		} else if (questionType.equalsIgnoreCase("sub")) {
			optionsGroup.setVisibility(View.GONE);
			EditText text = new EditText(getActivity());
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			text.setLayoutParams(param);
			// The saved text is set before the watcher is attached, so restoring it does not
			// trigger a write back.
			text.setText(page.getSubAns());
			text.addTextChangedListener(new SubAnswerWatcher(this));
			answerContainer.addView(text);
		}
		return rootView;
	}

	/**
	 * Adds one checkbox per option for multiple-response pages, ticked when its index is already
	 * in the answer list.
	 */
	private void populateCheckBoxes(LinearLayout answerContainer) {
		for (int itr = 0; itr < page.getOptionList().size(); itr++) {
			final OptionsVO option = (OptionsVO) page.getOptionList().get(itr);
			CheckBox checkBox = new CheckBox(getActivity());
			String text = AppUtils.unescapeUnicode(option.get_O());
			checkBox.setTextSize(20);
			checkBox.setTypeface(typeface);
			checkBox.setTextColor(Color.BLACK);
			checkBox.setText(text);
			if(page.getAnslist().contains(option.getIndex()))
				checkBox.setChecked(true);
			else
				checkBox.setChecked(false);
			answerContainer.addView(checkBox);
			// The listener is attached after setChecked, so restoring saved ticks does not change
			// the answer list.
			checkBox.setOnCheckedChangeListener(new CheckBoxOptionListener(this, option));
		}
	}
}
