package app.koin

import androidx.lifecycle.ViewModel
import lec.d_2

// Qualifier of the scopes bound to a ViewModel
val qualifier = d_2(ViewModel::class)
