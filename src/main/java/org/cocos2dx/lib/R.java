package org.cocos2dx.lib;

public final class R {
	private R() {
	}

	public static final class string {

	       public static final int done=2131361795;
	       public static final int go=2131361796;
	       public static final int next=2131361799;
	       public static final int search=2131361800;
	       public static final int send=2131361801;

		private string() {
		}

	}

}
