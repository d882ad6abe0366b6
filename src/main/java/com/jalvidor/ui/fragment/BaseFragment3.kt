package com.jalvidor.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Base of fragments that make their content view in [onCreateContentView] and set it up in
 * [onContentViewCreated]; a fragment whose [shouldRetainState] answers true is kept across
 * configuration changes.
 */
abstract class BaseFragment3 : Fragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        retainInstance = shouldRetainState()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        onCreateContentView(inflater, container, savedInstanceState)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onContentViewCreated(view, savedInstanceState)
    }

    abstract fun onCreateContentView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View?

    open fun onContentViewCreated(view: View, savedInstanceState: Bundle?) {
    }

    open fun shouldRetainState(): Boolean = false
}
