/*
 * Keeps the user's bonus totals: recalculateBonuses sums the values of unlocked items in
 * Bonuses.allBonuses, adds the ad and coupon counts stored in the global SharedPrefs file, and
 * caches the result in bonusNotes and bonusCharacters. Each path that changes a bonus
 * (activateItem, addAdBonusNotes, redeemCoupon) first writes its state, then recalculates with
 * notification, so registered listeners see the new totals. Code submissions must pass a stored
 * rate limit before they go to BonusCodeManager. Coupons are tracked by a persisted list of
 * engaged ids plus a cooldown end time. Until SharedPrefs.init has run, every stored read yields
 * its default and every write is dropped.
 */
package com.lannevan.contactnote.bonus;

import android.util.Log;

import com.lannevan.contactnote.interfaces.ValueCallback;
import com.lannevan.contactnote.util.Logger;
import com.lannevan.contactnote.util.SharedPrefs;

import java.util.ArrayList;
import java.util.Date;

public class BonusManager {

	/**
	 * Callbacks that notifyListeners runs after a recalculation that asks for notification; add
	 * and remove synchronize on this manager.
	 */
	private ArrayList<SimpleCallback> listeners;
	
	/**
	 * Cached totals, correct only as of the last recalculateBonuses call, so code that changes
	 * stored counts must recalculate afterwards.
	 */
	private int bonusNotes;
	private int bonusCharacters;
	
	
	/**
	 * The first recalculation passes false because listeners is still null at this point, and
	 * notifying here would fail.
	 */
	BonusManager() {
		
		recalculateBonuses(false);
		
	    listeners = new ArrayList<SimpleCallback>();
	}
	

    public static synchronized BonusManager getInstance() {
        return BonusStateHolder.manager;
    }

    
    public synchronized void addListener(SimpleCallback listener) {
    	
    	// :DEBUG:
    	Logger.logCalled(Logger.BONUS);

        listeners.add(listener);
    }
    

    public synchronized void removeListener(SimpleCallback listener) {
    	
    	// :DEBUG:
    	Logger.logCalled(Logger.BONUS);

        listeners.remove(listener);
    }
    

    private void notifyListeners() {
    	
    	// :DEBUG:
    	Logger.logCalled(Logger.BONUS);

    	for (SimpleCallback listener : listeners) {
    		listener.onDone();
		}
    }
	
    
	public int getItemCount() {

		return Bonuses.allBonuses.length;
	}


	/**
	 * Counts unlocked items among all bonuses; ad and coupon credits live in preferences, not in
	 * allBonuses, so they are not counted.
	 */
	public int getActiveCount() {

		int activeCount = 0;
		
		for (Bonus bonus : Bonuses.allBonuses) {
		
			if (bonus.isUnlocked()) {
				
				activeCount++;
			}
		}
		
		return activeCount;
	}


	public int getBonusNotes() {

		return bonusNotes;
	}


	public int getBonusCharacters() {

		return bonusCharacters;
	}
	
	
	/**
	 * Reads the stored ad note total directly, so the value is current even before a
	 * recalculation.
	 */
	public int getAdBonusNotes() {

		return SharedPrefs.getInstance().getInt(SharedPrefs.PREFS_NAME_GLOBAL, "com.lannevan.contactnote.services.PREF_NUM_AD_BONUS_NOTES", 0);
	}
	
	
	public String getUserCode() {

		return BonusCodeManager.getCachedCode();
	}


	public void loadUserCode(final BonusCodeCallback callback) {
		
		BonusCodeManager.loadUserCode(callback);
	}
	
	
	/**
	 * Repeat calls do nothing, because activateItem skips items that are already unlocked.
	 */
	public void shareApp() {

		activateItem(Bonuses.firstBonus);
	}


	public void rateApp() {

		activateItem(Bonuses.rateFloatNote);
	}


	public void submitCode(CodeRedeemable item, final String userCode, final CodeVerificationCallback callback) {

		// An item that is already unlocked is rejected with GENERIC without reading or changing
		// the rate-limit state.
		if (item.isUnlocked()) {
			
			callback.onCodeRejected(CodeResult.GENERIC);
		}
		else {

			long lastErrorTime = SharedPrefs.getInstance().getLong(SharedPrefs.PREFS_NAME_GLOBAL, "com.lannevan.contactnote.services.PREF_LAST_INVALID_CODE_ERROR_TIME", -1);
			
			// -1 means no invalid-code error is on record, so the limit check is skipped entirely.
			if (lastErrorTime != -1) {

				// 15 minutes in milliseconds. Example: a last error 20 minutes ago is outside the
				// window, so the count and time are cleared before validating; one 10 minutes ago
				// with a count of 10 or more returns RATE_LIMIT without contacting
				// BonusCodeManager.
				if (System.currentTimeMillis() - lastErrorTime > 15 * 60 * 1000) {
					
					SharedPrefs.getInstance().putInt(SharedPrefs.PREFS_NAME_GLOBAL, "com.lannevan.contactnote.services.PREF_NUM_SUBMIT_INVALID_CODE_ERRORS", 0);
					SharedPrefs.getInstance().putLong(SharedPrefs.PREFS_NAME_GLOBAL, "com.lannevan.contactnote.services.PREF_LAST_INVALID_CODE_ERROR_TIME", -1);
				}
				else {
					
					int numInvalidCodeErrors = SharedPrefs.getInstance().getInt(SharedPrefs.PREFS_NAME_GLOBAL, "com.lannevan.contactnote.services.PREF_NUM_SUBMIT_INVALID_CODE_ERRORS", 0);

					if (numInvalidCodeErrors >= 10) {
						
						callback.onCodeRejected(CodeResult.RATE_LIMIT);
						return;
					}
				}
			}
			
			// The outcome reaches callback through CodeSubmitListener, which is also given this
			// manager and the item.
			BonusCodeManager.validateCode(userCode, new CodeSubmitListener(this, item, callback));
		}
	}
	
	
	public void addAdBonusNotes(int numBonusNotesToAdd) {
		
		// Adds to the stored total rather than the cached field, then recalculates so bonusNotes
		// and listeners reflect it; a negative argument lowers the total.
		int prevNumAdBonusNotes = getAdBonusNotes();
		int newNumAdBonusNotes = prevNumAdBonusNotes + numBonusNotesToAdd;

		SharedPrefs.getInstance().putInt(SharedPrefs.PREFS_NAME_GLOBAL, "com.lannevan.contactnote.services.PREF_NUM_AD_BONUS_NOTES", newNumAdBonusNotes);
		
		// :DEBUG:
		Logger.logMessage("numBonusNotesToAdd:" + numBonusNotesToAdd, Logger.BONUS);
		Logger.logMessage("newNumAdBonusNotes:" + newNumAdBonusNotes, Logger.BONUS);
		
		recalculateBonuses(true);
	}


	public boolean isCouponCooldownOver() {

		long timeAfterCouponCoolDown = SharedPrefs.getInstance().getLong(SharedPrefs.PREFS_NAME_GLOBAL, "com.lannevan.contactnote.PREF_TIME_AFTER_COUPON_COOL_DOWN", -1);

		// With no cooldown stored, the default -1 is below any current time, so the result is
		// true.
		boolean isValidTime = (System.currentTimeMillis() >= timeAfterCouponCoolDown); 

		// :DEBUG:
		Logger.logMessage("isValidTime:" + isValidTime, Logger.BONUS);

		return isValidTime;
	}


	public void fetchCoupons(ValueCallback<Coupon> valueCallback) {

		// Passes the currently engaged coupon ids to CouponQueries along with the callback.
		CouponQueries.fetchAvailableCoupons(getEngagedCouponIds(), valueCallback);
	}
	
	
	public void redeemCoupon(Coupon coupon) {
		
		// :DEBUG:
		Logger.logCalled(Logger.BONUS);

		// The id is recorded first, so a coupon that is already engaged is neither claimed nor
		// credited a second time.
		boolean alreadyOwned = engageCoupon(coupon);

		if (!alreadyOwned) {

			// Passes null as the second argument, so nothing here reacts to the outcome of the
			// claim.
			CouponQueries.claimCoupon(coupon, null);
			
			String prefKey;
			
			switch (coupon.getCurrency()) {
			
				case NOTES: {
					
					prefKey = "com.lannevan.contactnote.services.PREF_NUM_COUPON_BONUS_NOTES";
					
					break;
				}
				
				case CHARS: {

					prefKey = "com.lannevan.contactnote.services.PREF_NUM_COUPON_BONUS_CHARACTERS";
					
					break;
				}
				
				// A currency other than NOTES or CHARS ends here: the id stays engaged and the
				// claim has been sent, but no value is credited, no cooldown starts and nothing is
				// recalculated.
				default: {
					
					return;
				}
			}
			
			int oldValue = SharedPrefs.getInstance().getInt(SharedPrefs.PREFS_NAME_GLOBAL, prefKey, 0);
			// Example: 5 stored coupon notes plus a coupon value of 3 stores 8.
			int newValue = oldValue + coupon.getValue();
			
			SharedPrefs.getInstance().putInt(SharedPrefs.PREFS_NAME_GLOBAL, prefKey, newValue);
			
			// :DEBUG:
			Logger.logMessage("prefKey:" + prefKey + " , oldValue:" + oldValue + " , newValue:" + newValue, Logger.BONUS);
			
			startCouponCooldown(coupon);
			recalculateBonuses(true);
		}
	}
	
	
	/**
	 * Marks a coupon as engaged and starts its cooldown, without claiming it or crediting its
	 * value.
	 */
	public void recordCoupon(Coupon coupon) {
		
		// :DEBUG:
		Logger.logCalled(Logger.BONUS);

		boolean alreadyOwned = engageCoupon(coupon);

		if (!alreadyOwned) {

			startCouponCooldown(coupon);			
		}
	}
	
	
	// NOTE: returns true if the coupon was already engaged, false otherwise
	private boolean engageCoupon(Coupon coupon) {
		
		// The list is mutable because SharedPrefs copies split results into a new ArrayList, so
		// adding to it and storing it back works.
		ArrayList<String> engagedCouponsIds = getEngagedCouponIds();

		if (engagedCouponsIds.contains(coupon.getObjectId())) {
			
			// :DEBUG:
			Logger.logIfEnabled(Log.ERROR, "user already owned the coupon. should not happen!", Logger.BONUS);
			
			return true;
		}
		else {

			engagedCouponsIds.add(coupon.getObjectId());
			
			SharedPrefs.getInstance().putStringList(SharedPrefs.PREFS_NAME_GLOBAL, "com.lannevan.contactnote.PREF_ENGAGED_COUPONS_IDS", engagedCouponsIds);
			
			return false;
		}
	}
	
	
	private ArrayList<String> getEngagedCouponIds() {
		
		ArrayList<String> engagedCouponsIds = SharedPrefs.getInstance().getStringList(SharedPrefs.PREFS_NAME_GLOBAL, "com.lannevan.contactnote.PREF_ENGAGED_COUPONS_IDS", new ArrayList<String>());

		if (engagedCouponsIds == null) {
			
			engagedCouponsIds = new ArrayList<String>();
		}
		
		// :DEBUG:
		if (Logger.isLoggable(Logger.BONUS)) {
			
			String engagedCouponsIdsStr = "";
			
			for (String couponId : engagedCouponsIds) {
				
				engagedCouponsIdsStr += "@@@" + couponId;
			}
			
			Logger.logDebug("engagedCouponsIdsStr:" + engagedCouponsIdsStr);
		}
		
		return engagedCouponsIds;
	}
	
	
	private void startCouponCooldown(Coupon coupon) {
		
		// Stores the cooldown end as an absolute time in milliseconds; for example, a cooldown of
		// 3,600,000 ends one hour from now. Each new coupon overwrites the previous end time.
		long timeAfterCoolDown = System.currentTimeMillis() + coupon.getCoolDownTime();

		SharedPrefs.getInstance().putLong(SharedPrefs.PREFS_NAME_GLOBAL, "com.lannevan.contactnote.PREF_TIME_AFTER_COUPON_COOL_DOWN", timeAfterCoolDown);
		
		// :DEBUG:
		if (Logger.isLoggable(Logger.BONUS)) {
			
			Date date = new Date(timeAfterCoolDown);
			Logger.logDebug("next coupon time after cool down:" + date);
		}
	}
	

	private void activateItem(final CounterBonus item) {
	
		// Only a locked item leads to the unlock, the recalculation and the notification.
		if ( ! item.isUnlocked()) {
			
			item.setUnlocked(true);
			
			recalculateBonuses(true);
		}
	}
	
	
	/**
	 * Rebuilds both totals from zero on every call, so calling it repeatedly never counts anything
	 * twice.
	 */
	void recalculateBonuses(boolean updateListeners) {
		
		bonusNotes = 0;
		bonusCharacters = 0;
		
		for (Bonus bonus : Bonuses.allBonuses) {
		
			if (bonus.isUnlocked()) {
				
				// Unlocked CounterBonus values go to notes and NumericBonus values to characters;
				// a bonus of any other type adds nothing.
				if (bonus instanceof CounterBonus) {
					
					bonusNotes += ((CounterBonus)bonus).getValue();
				}
				else if (bonus instanceof NumericBonus) {
					
					bonusCharacters += ((NumericBonus)bonus).getValue();
				}
			}
		}
		
		// Example: two unlocked CounterBonus items worth 1 each, 3 ad notes and 2 coupon notes
		// give bonusNotes of 7.
		bonusNotes += SharedPrefs.getInstance().getInt(SharedPrefs.PREFS_NAME_GLOBAL, "com.lannevan.contactnote.services.PREF_NUM_AD_BONUS_NOTES", 0);
		bonusNotes += SharedPrefs.getInstance().getInt(SharedPrefs.PREFS_NAME_GLOBAL, "com.lannevan.contactnote.services.PREF_NUM_COUPON_BONUS_NOTES", 0);
		bonusCharacters += SharedPrefs.getInstance().getInt(SharedPrefs.PREFS_NAME_GLOBAL, "com.lannevan.contactnote.services.PREF_NUM_COUPON_BONUS_CHARACTERS", 0);
		
		if (updateListeners) {
			
			notifyListeners();
		}
	}
}
