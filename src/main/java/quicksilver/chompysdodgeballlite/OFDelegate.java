/*
 * Lets every OpenFeint notification through except achievements unlocked more than TOTAL_TIME
 * before today.
 */
package quicksilver.chompysdodgeballlite;

import com.openfeint.api.Notification;

import java.util.Date;

import renverix.platform.DebugManager;

public class OFDelegate extends Notification.Delegate {
	public Date today;
	public static final long TOTAL_TIME = 8000;

	@Override
	public boolean canShowNotification(Notification notification)
	{
		boolean result = true;
		if (notification.getCategory() == Notification.Category.Achievement)
		{
			com.openfeint.api.resource.Achievement myAchievement = (com.openfeint.api.resource.Achievement)notification.getUserData().get("achievement");
			// Date.getTime is in milliseconds, so the limit is eight seconds; today must be set
			// before this runs.
			if( myAchievement.isUnlocked && ((today.getTime() - myAchievement.unlockDate.getTime()) > TOTAL_TIME) )
			{
				DebugManager.v("OFDelegate", "Achievement is already unlocked " + myAchievement.title);
				result = false;
			}
			else
			{
				DebugManager.v("OFDelegate", "Achievement is not already unlocked " + myAchievement.title);
			}
		}
		return result;
	}
}
