/*
 * Floating action menu: a vertical layout anchored bottom-right, with the main button last and
 * items stacked above it. A posted MenuMeasureRunnable records the menu's natural size and hides
 * the items below it. toggle flips the shared expanded flag and animates every item. The button,
 * item and touch listeners all call back into toggle.
 */
package com.lannevan.contactnote.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.lannevan.contactnote.R;

import java.util.ArrayList;
import java.util.List;

public class MaterialDesignMenuView extends LinearLayout {
    private ImageButton menuButton;
    private List<View> menuItems;
    /**
     * Read by MenuTouchListener so a touch closes the menu only while it is open.
     */
    boolean expanded;
    private int buttonBackgroundRes;
    /**
     * Set by MenuMeasureRunnable; measuredHeight is how far below its place a hidden item sits.
     */
    int measuredWidth;
    int measuredHeight;
    private int overshoot;

    public MaterialDesignMenuView(Context context) {
        super(context);
        init(null);
    }

    public MaterialDesignMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public void addItem(int iconResId, int textResId, MenuItemAction action) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View container = inflater.inflate(R.layout.component_material_design_menu_item, this, false);

        TextView text = (TextView) container.findViewById(R.id.materialDesignMenu_textTV);
        ImageButton button = (ImageButton) container.findViewById(R.id.materialDesignMenu_buttonIB);
        // The tag holds the item's round button so animateItems can scale it apart from the label.
        container.setTag(button);
        text.setEnabled(false);
        text.setClickable(false);
        button.setEnabled(false);
        button.setClickable(false);
        text.setText(textResId);

        setButtonResources(button, buttonBackgroundRes, iconResId);

        // Index 0 puts each new item above the earlier ones, so the main button stays at the
        // bottom.
        addView(container, 0);
        container.setOnClickListener(new MenuItemClickListener(this, action));

        menuItems.add(container);
    }

    public void open() {
        if (!expanded) {
            toggle();
        }
    }

    private void init(AttributeSet attrs) {
        setOrientation(VERTICAL);
        setGravity(Gravity.BOTTOM | Gravity.RIGHT);
        menuItems = new ArrayList<View>();
        expanded = false;
        overshoot = (int) getResources().getDimension(R.dimen.materialDesignMenu_overshoot);
        // Posted to the current thread's handler, so the size is measured after construction
        // rather than inside it.
        new Handler().post(new MenuMeasureRunnable(this));

        TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.MaterialDesignMenuView, 0, 0);
        // -1 marks an attribute that was not set; setButtonResources then leaves that resource
        // alone.
        buttonBackgroundRes = attributes.getResourceId(R.styleable.MaterialDesignMenuView_menuButtonBackground, -1);
        int buttonIconRes = attributes.getResourceId(R.styleable.MaterialDesignMenuView_menuButtonIcon, -1);
        attributes.recycle();

        LayoutInflater inflater = LayoutInflater.from(getContext());
        menuButton = (ImageButton) inflater.inflate(R.layout.component_material_design_menu_button, this, false);
        setButtonResources(menuButton, buttonBackgroundRes, buttonIconRes);
        menuButton.setOnClickListener(new MenuButtonListener(this));
        addView(menuButton);

        setOnTouchListener(new MenuTouchListener(this));
    }

    private void setButtonResources(ImageButton buttonView, int backgroundRes, int iconRes) {
        if (backgroundRes != -1) {
            buttonView.setBackgroundResource(backgroundRes);
        }
        if (iconRes != -1) {
            buttonView.setImageResource(iconRes);
        }
    }

    /**
     * Marks the menu closed without animation and leaves every item fully transparent, one menu
     * height below its place.
     */
    final void resetItems() {
        expanded = false;
        for (View item : menuItems) {
            ViewHelper.setAlpha(item, 0f);
            ViewHelper.setTranslationY(item, measuredHeight);
        }
    }

    final void toggle() {
        expanded = !expanded;
        animateItems();
    }

    private void animateItems() {
        // Offsets grow per item. With an overshoot of 10, the first item added overshoots by 20
        // and the next by 30, so items higher up bounce further.
        int offset = overshoot;
        for (View item : menuItems) {
            offset += overshoot;

            AnimatorSet animationSet = new AnimatorSet();
            if (expanded) {
                View buttonView = (View) item.getTag();
                // Opening: the item fades in over 200 ms. Over 700 ms it rises from measuredHeight
                // past its place to -offset, dips back to offset/4 and settles at 0. Its button
                // squashes and stretches, and the main button spins to rest at 135 degrees.
                animationSet.playTogether(
                        ObjectAnimator.ofFloat(item, "alpha", 0f, 1f).setDuration(200),
                        ObjectAnimator.ofFloat(item, "translationY", measuredHeight, -offset, offset / 4, 0).setDuration(700),
                        ObjectAnimator.ofFloat(buttonView, "scaleX", 1f, 0.9f, 1.03f, 1f).setDuration(700),
                        ObjectAnimator.ofFloat(buttonView, "scaleY", 1f, 1.1f, 0.97f, 1f).setDuration(700),
                        ObjectAnimator.ofFloat(menuButton, "rotation", 0f, 150f, 130f, 135f).setDuration(700)
                );
            } else {
                // Closing: the item fades out and drops back by measuredHeight, and the main
                // button swings from 135 past -15 to rest at 0.
                animationSet.playTogether(
                        ObjectAnimator.ofFloat(item, "alpha", 1f, 0f).setDuration(200),
                        ObjectAnimator.ofFloat(item, "translationY", 0, measuredHeight).setDuration(700),
                        ObjectAnimator.ofFloat(menuButton, "rotation", 135f, -15f, 5f, 0f).setDuration(700)
                );
            }
            animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
            animationSet.start();
        }
    }
}
