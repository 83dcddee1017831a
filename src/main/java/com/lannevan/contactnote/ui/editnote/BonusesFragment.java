/*
 * Free-bonus page with a share-app card, a rate-app card, six code-entry cards and a personal code
 * panel that moves between generate button, progress and generated code. Views are found in
 * onCreateView and set up in onActivityCreated. Helper listeners in this package reach back
 * through package-private fields and methods to mark cards, swap the code panel and re-show
 * status. After a claimed bonus, refreshStatus shows the bonus status dialog and refreshCards
 * redraws the cards. The rating bonus spans leaving and returning: the click stores rateStartTime
 * and onResume decides whether it counts.
 */
package com.lannevan.contactnote.ui.editnote;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannevan.contactnote.MainApplication;
import com.lannevan.contactnote.R;
import com.lannevan.contactnote.bonus.BonusManager;
import com.lannevan.contactnote.bonus.BonusStatusDialog;
import com.lannevan.contactnote.bonus.Bonuses;
import com.lannevan.contactnote.ui.views.bonus.BonusSubmitListener;
import com.lannevan.contactnote.ui.views.bonus.CodeBonusSubmitCard;
import com.lannevan.contactnote.ui.views.bonus.SimpleBonusCard;

public class BonusesFragment extends Fragment implements BonusSubmitListener {
	/**
	 * Package-private so GenerateCodeClickListener and GenerateCodeCallback can switch the code
	 * panel with showStateView.
	 */
	View generateCodeButton;
	View generateCodeProgress;
	/**
	 * Boxed so null means no rating is in progress; set by RateBonusClickListener and cleared on
	 * the next resume.
	 */
	Long rateStartTime;
	private View generatedCodeLayout;
	private TextView generatedCodeText;
	private View shareCodeButton;

	SimpleBonusCard rateBonusCard;
	SimpleBonusCard clickBonusCard;


	private CodeBonusSubmitCard codeBonus1;
	private CodeBonusSubmitCard codeBonus2;
	private CodeBonusSubmitCard codeBonus3;
	private CodeBonusSubmitCard codeBonus4;
	private CodeBonusSubmitCard codeBonus5;
	private CodeBonusSubmitCard codeBonus6;

	public static BonusesFragment newInstance() {
		return new BonusesFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_store_bonuses, container, false);

		generateCodeButton = view.findViewById(R.id.store_bonuses_generateCodeButton);
		generateCodeProgress = view.findViewById(R.id.store_bonuses_generateCodeProgress);
		generatedCodeLayout = view.findViewById(R.id.store_bonuses_generatedCodeLayout);
		generatedCodeText = (TextView) view.findViewById(R.id.store_bonuses_generatedCodeTV);
		shareCodeButton = view.findViewById(R.id.store_bonuses_shareCodeButton);
		clickBonusCard = (SimpleBonusCard) view.findViewById(R.id.store_bonuses_clickBonusCard);
		rateBonusCard = (SimpleBonusCard) view.findViewById(R.id.store_bonuses_rateBonusCard);

		codeBonus1 = (CodeBonusSubmitCard) view.findViewById(R.id.store_bonuses_codeBonus1);
		codeBonus2 = (CodeBonusSubmitCard) view.findViewById(R.id.store_bonuses_codeBonus2);
		codeBonus3 = (CodeBonusSubmitCard) view.findViewById(R.id.store_bonuses_codeBonus3);
		codeBonus4 = (CodeBonusSubmitCard) view.findViewById(R.id.store_bonuses_codeBonus4);
		codeBonus5 = (CodeBonusSubmitCard) view.findViewById(R.id.store_bonuses_codeBonus5);
		codeBonus6 = (CodeBonusSubmitCard) view.findViewById(R.id.store_bonuses_codeBonus6);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		bindCards();
	}

	@Override
	public void onResume() {
		super.onResume();

		if (rateStartTime != null && rateBonusCard != null) {
			long time = System.currentTimeMillis() - rateStartTime;
			// Cleared before judging, so a later resume does not evaluate the same rating again.
			rateStartTime = null;

			// returning from the store too quickly does not count as rating
			if (time > 1000 * 4) {
				BonusManager.getInstance().rateApp();
				rateBonusCard.markClaimed();
				refreshStatus();
				refreshCards();
			}
			else {
				rateBonusCard.cancelPending();
			}
		}
	}

	@Override
	public void refreshBonuses() {
		refreshStatus();
		refreshCards();
	}

	/**
	 * Runs from onActivityCreated, so every card field is already found. Each card is set up
	 * before the first refreshCards, and click listeners are attached last.
	 */
	private void bindCards() {
		Context context = MainApplication.getInstance();

		clickBonusCard.setup(
				context.getString(R.string.store_bonuses_clickBonus_title),
				context.getString(R.string.store_bonuses_clickBonus_details),
				Bonuses.firstBonus);

		rateBonusCard.setup(
				context.getString(R.string.store_bonuses_rateApp_title),
				context.getString(R.string.store_bonuses_rateApp_details),
				Bonuses.rateFloatNote);

		codeBonus1.setup(
				context.getString(R.string.store_bonuses_enterCode_bonus_notes1_title),
				context.getString(R.string.store_bonuses_enterCode_bonus_notes1_details),
				Bonuses.code1,
				this);

		codeBonus2.setup(
				context.getString(R.string.store_bonuses_enterCode_bonus_notes2_title),
				context.getString(R.string.store_bonuses_enterCode_bonus_notes2_details),
				Bonuses.code2,
				this);

		codeBonus3.setup(
				context.getString(R.string.store_bonuses_enterCode_bonus_notes3_title),
				context.getString(R.string.store_bonuses_enterCode_bonus_notes3_details),
				Bonuses.code3,
				this);

		codeBonus4.setup(
				context.getString(R.string.store_bonuses_enterCode_bonus_chars1_title),
				context.getString(R.string.store_bonuses_enterCode_bonus_chars1_details),
				Bonuses.charCode1,
				this);

		codeBonus5.setup(
				context.getString(R.string.store_bonuses_enterCode_bonus_chars2_title),
				context.getString(R.string.store_bonuses_enterCode_bonus_chars2_details),
				Bonuses.charCode2,
				this);

		codeBonus6.setup(
				context.getString(R.string.store_bonuses_enterCode_bonus_chars3_title),
				context.getString(R.string.store_bonuses_enterCode_bonus_chars3_details),
				Bonuses.charCode3,
				this);

		setupGenerateCode();
		refreshCards();

		clickBonusCard.setOnClickListener(new ClickBonusClickListener(this));
		rateBonusCard.setOnClickListener(new RateBonusClickListener(this));
	}

	/**
	 * Redraws all eight cards; callers run it after a bonus changes so claimed states show.
	 */
	final void refreshCards() {
		clickBonusCard.refresh();
		rateBonusCard.refresh();

		codeBonus1.refresh();
		codeBonus2.refresh();
		codeBonus3.refresh();
		codeBonus4.refresh();
		codeBonus5.refresh();
		codeBonus6.refresh();
	}

	/**
	 * A null or empty code shows the generate button. Otherwise the existing code is shown
	 * directly.
	 */
	private void setupGenerateCode() {
		String code = BonusManager.getInstance().getUserCode();
		if (TextUtils.isEmpty(code)) {
			showStateView(generateCodeButton);
			generateCodeButton.setOnClickListener(new GenerateCodeClickListener(this));
		}
		else {
			showGeneratedCode(code);
		}
	}

	void showGeneratedCode(String code) {
		// Each call creates a new share listener bound to this code, so sharing sends the code
		// currently shown.
		showStateView(generatedCodeLayout);
		generatedCodeText.setText(code);
		shareCodeButton.setOnClickListener(new ShareCodeClickListener(this, code));
	}

	/**
	 * Shows only the given view among the button, the progress and the code layout; passing any
	 * other view hides all three.
	 */
	void showStateView(View viewToShow) {
		generateCodeButton.setVisibility(viewToShow == generateCodeButton ? View.VISIBLE : View.GONE);
		generateCodeProgress.setVisibility(viewToShow == generateCodeProgress ? View.VISIBLE : View.GONE);
		generatedCodeLayout.setVisibility(viewToShow == generatedCodeLayout ? View.VISIBLE : View.GONE);
	}

	final void refreshStatus() {
		// Used after a claimed bonus; its share action goes through ShareDialogCallback.
		BonusStatusDialog.showBonusStatusDialog(getActivity(), true, new ShareDialogCallback(this));
	}

}
