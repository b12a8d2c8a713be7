/*
 * Empty support-library fragment with no layout or behaviour of its own.
 */
package com.w806937180.jgy.fragment;

import android.support.v4.app.Fragment;

public class PersonalCenterFragment extends Fragment {
}
