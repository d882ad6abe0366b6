package com.privenex.sdk;

import android.app.Activity;

public interface IUserInteraction {
	/**
	 * 유저의 터치(액티비티에 터치가 들어온) 이벤트를 체크하여 콜백을 전달한다.
	 * 유저가 터치이벤트를 이용하여 화면의 회전 유무 체크 등 다양한 목적으로 이용이 가능하다.
	 * @param activity 현재 액티비티
	 */
	void onUserInteraction(Activity activity);
}
