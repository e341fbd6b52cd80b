/*
 * Registers the app's dependency graph with Koin: the database, broadcast manager, session
 * storage, HTTP client and helpers, the network services, the repositories and the screen
 * ViewModels. Each `single` is built on first request and then shared for the life of the Koin
 * container. Each `viewModel` entry is built per ViewModel owner instead. Every `get()` is
 * resolved by type from these definitions, so the order of definitions does not matter at runtime.
 */
package com.sylalor.lautnusantara

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.sylalor.lautnusantara.module.AppDatabase
import com.sylalor.lautnusantara.service.CatchService
import com.sylalor.lautnusantara.service.ChatService
import com.sylalor.lautnusantara.service.CommonService
import com.sylalor.lautnusantara.service.FishService
import com.sylalor.lautnusantara.service.MapService
import com.sylalor.lautnusantara.service.MasterService
import com.sylalor.lautnusantara.sync.CatchReportRepository
import com.sylalor.lautnusantara.sync.ChatRepository
import com.sylalor.lautnusantara.sync.CommonRepository
import com.sylalor.lautnusantara.sync.FishSyncManager
import com.sylalor.lautnusantara.sync.MapRepository
import com.sylalor.lautnusantara.sync.MasterRepository
import com.sylalor.lautnusantara.ui.base.SessionViewModel
import com.sylalor.lautnusantara.util.AnalyticsHelper
import com.sylalor.lautnusantara.util.Common
import com.sylalor.lautnusantara.util.SessionStorage
import com.sylalor.lautnusantara.v2.ui.bbm.BbmViewModel
import com.sylalor.lautnusantara.v2.ui.boarding.BoardingViewModel
import com.sylalor.lautnusantara.v2.ui.chat.ChatViewModel
import com.sylalor.lautnusantara.v2.ui.main.MainViewModel
import com.sylalor.lautnusantara.v2.ui.main.dashboard.HomeViewModel
import com.sylalor.lautnusantara.v2.ui.main.page.map.MapViewModel
import com.sylalor.lautnusantara.v2.ui.report.CatchReportFilterViewModel
import com.sylalor.lautnusantara.v2.ui.report.CatchReportViewModel
import com.sylalor.lautnusantara.v2.ui.report.FishReportViewModel
import com.sylalor.lautnusantara.v2.ui.splash.SplashViewModel
import com.sylalor.lautnusantara.worker.WorkerStamp

import org.koin.android.ext.koin.androidContext
import org.koin.android.viewmodel.dsl.viewModel
import org.koin.dsl.module

val appModule = module {
    // Takes the database from `AppDatabase.instance` with the application context, so one database
    // object serves every consumer.
    single {
        AppDatabase.instance(androidContext())
    }

    single {
        LocalBroadcastManager.getInstance(androidContext())
    }

    single {
        SessionStorage(androidContext())
    }

    single {
        // The first argument is resolved by type when the client is first requested; if no
        // definition here matches that type, the lookup fails then, not at startup.
        Common.createHttpClient(get(), androidContext())
    }

    single {
        WorkerStamp(androidContext())
    }

    single {
        AnalyticsHelper(androidContext())
    }

    // Each ViewModel takes exactly one dependency through `get()`. The Android ViewModel store
    // keeps the instance across configuration changes of its owner.
    viewModel {
        BbmViewModel(get())
    }
    viewModel {
        BoardingViewModel(get())
    }
    viewModel {
        MainViewModel(get())
    }
    viewModel {
        SplashViewModel(get())
    }
    viewModel {
        FishReportViewModel(get())
    }
    viewModel {
        ChatViewModel(get())
    }
    viewModel {
        CatchReportFilterViewModel(get())
    }
    viewModel {
        CatchReportViewModel(get())
    }
    viewModel {
        SessionViewModel(get())
    }
    viewModel {
        HomeViewModel(get())
    }
    viewModel {
        MapViewModel(get())
    }

    single {
         // Each service is built by its `create` factory from one resolved dependency; as a
         // `single`, that factory runs at most once per container.
         CatchService.create(get())
    }
    single {
         CommonService.create(get())
    }
    single {
         FishService.create(get())
    }
    single {
         MasterService.create(get())
    }
    single {
         ChatService.create(get())
    }

    single {
        MapService.create(get())
    }

    single {
        // The repositories are constructed with no arguments here.
        CommonRepository()
    }
    single {
        FishSyncManager()
    }
    single {
        MasterRepository()
    }
    single {
        ChatRepository()
    }
    single {
        CatchReportRepository()
    }

    single {
        MapRepository()
    }
}
