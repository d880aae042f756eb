package com.fourmob.geotasks2;

import com.fourmob.geotasks.R;

/**
 * The resource ids the utility library reads, named after the app's own resources.
 */
public final class Resources2 {
	public static final class Strings {
		public static final int distanceInMiles = R.string.distanceInMiles;
		public static final int distanceInYards = R.string.distanceInYards;
		public static final int distanceInKm = R.string.distanceInKm;
		public static final int distanceInM = R.string.distanceInM;
		public static final int dateAtTime = R.string.dateAtTime;
		public static final int loading = R.string.LOADING;
	}

	public static final class Configs {
		public static final int phone = R.bool.isPhone;
		public static final int portrait = R.bool.isPortrait;
	}

	public static final class Layouts {
		public static final int prompt_dialog_content = R.layout.prompt_dialog_content;
		public static final int withcbx_dialog_content = R.layout.withcbx_dialog_content;
	}

	public static final class Ids {
		public static final int editTextInput = R.id.editTextInput;
		public static final int checkBoxDontDisplayAgain = R.id.checkBoxDontDisplayAgain;
	}
}
