/*
 * Stand-in for Baidu Frontia's FrontiaApplication: the Application base class the Frontia SDK
 * asks apps to extend. Plain: it adds nothing to android.app.Application.
 */
package com.baidu.frontia;

import android.app.Application;

public class FrontiaApplication extends Application {
}
