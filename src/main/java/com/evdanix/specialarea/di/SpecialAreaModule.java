/*
 * Dagger module for the special-area screens, built with either the main fragment or
 * RecordsActivity. It fetches that owner's SpecialAreaModel through ViewModelProviders at once. It
 * also supplies four repository objects, each wrapping the ServiceLocator. The view model's
 * repository fields are filled only when provideSpecialAreaModel runs, so code reading them must
 * wait until injection.
 */
package com.evdanix.specialarea.di;

import androidx.lifecycle.ViewModelProviders;

import com.evdanix.specialarea.ViewModel.SpecialAreaModel;
import com.evdanix.specialarea.model.ServiceLocator;
import com.evdanix.specialarea.model.service.impl.AreaModel;
import com.evdanix.specialarea.model.service.impl.BookMailModel;
import com.evdanix.specialarea.model.service.impl.DefaultModel;
import com.evdanix.specialarea.model.service.impl.UserModel;
import com.evdanix.specialarea.scope.ActivityScope;
import com.evdanix.specialarea.view.activity.RecordsActivity;
import com.evdanix.specialarea.view.fragment.SpecialAreaMainFragment;

import dagger.Module;
import dagger.Provides;

@Module
public class SpecialAreaModule {
    SpecialAreaModel viewModel;
    public SpecialAreaMainFragment mainFragment;
    public RecordsActivity recordsActivity;
    public SpecialAreaModule(SpecialAreaMainFragment fragment) {
        mainFragment = fragment;
        // ViewModelProviders scopes the view model to the fragment, so a fragment recreated with
        // the same owner gets the same instance back.
        viewModel = ViewModelProviders.of(fragment).get(SpecialAreaModel.class);
    }

    /**
     * Only one of mainFragment and recordsActivity is set, depending on which constructor ran; the
     * other stays null.
     */
    public SpecialAreaModule(RecordsActivity activity){
        recordsActivity = activity;
        viewModel = ViewModelProviders.of(recordsActivity).get(SpecialAreaModel.class);
    }

    @ActivityScope
    @Provides
    public UserModel provideRankRepository(ServiceLocator api){
        return new UserModel(api);
    }

    // 把各仓库注入到构造时已创建的 ViewModel 中
    @ActivityScope
    @Provides
    public SpecialAreaModel provideSpecialAreaModel(UserModel rankRepository, DefaultModel progressRepository, AreaModel videoRepository, BookMailModel liveRepository){
        // These assignments overwrite any repositories the view model held from an earlier
        // injection.
        viewModel.userModel = rankRepository;
        viewModel.areaModel = videoRepository;
        viewModel.defaultModel = progressRepository;
        viewModel.bookMailModel = liveRepository;
        return viewModel;
    }


    @ActivityScope
    @Provides
    public DefaultModel provideProgressRepository(ServiceLocator api){
        return new DefaultModel(api);
    }

    @ActivityScope
    @Provides
    public AreaModel provideVideoRepository(ServiceLocator api){
        return new AreaModel(api);
    }

    @ActivityScope
    @Provides
    public BookMailModel provideLiveRepository(ServiceLocator api){
        return new BookMailModel(api);
    }
}
