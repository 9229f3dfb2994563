/* Stand-in for Vitamio's native-library check (io.vov.vitamio, cannot be had): there are no native
 * libraries to unpack, so the check always passes. */
package io.vov.vitamio;

import android.app.Activity;

public class LibsChecker {
	public static boolean checkVitamioLibs(Activity activity) {
		return true;
	}
}
