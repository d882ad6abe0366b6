package com.jalvidor.core.permissions;

import androidx.fragment.app.Fragment;

/**
 * Base of the fragments that ask for runtime permissions: they request them through the
 * fragment ({@link #requestPermissions(String[], int)}) and receive the results in
 * {@link #onRequestPermissionsResult(int, String[], int[])}.
 */
public abstract class BasePermissionsFragment extends Fragment {
}
