package com.evdanix.specialarea.di.module;

// Declares no bindings.
@dagger.Module
public abstract class EmptyModule {
}
