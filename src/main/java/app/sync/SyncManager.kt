/*
 * Coordinates seven data services: it loads them in parallel, promotes the sync directory files
 * into the app data directory, and builds the repositories from the app data copies. Construction
 * fixes the file list and creates both directories. startSync reports once through the listener
 * from a background thread. backupData, hasPrimaryFiles and hasBackupFiles all work on the two
 * paired URI lists, and createDataSource expects the app data files to be present. login restores
 * a saved session on a single-thread executor held as a field.
 */
package app.sync

import accounts.AuthServiceImpl
import activation.ActivationStore
import android.net.Uri
import app.network.ApiError
import app.auth.RequestService
import app.auth.ServiceCallback
import app.config.AppConfiguration
import app.root.AppContainer
import app.datasource.DataSource
import app.repos.AppComponent
import app.repository.ActivityDomainReader
import app.repository.BrandIndexLoader
import app.repository.ClassifiedTypesRepo
import app.repository.CountryRepo
import app.repository.CurrencyRepo2
import app.repository.HomeRubricRepo
import app.repository.Repositories
import app.repository.RubricRepository
import app.repository.SessionRepository
import app.repository.TranslationStore
import app.storage.FileStorage
import app.support2.Defaults
import app.task.ComputedTask
import app.task.TaskExecutor
import eu.fenrifen.core.models.ModelMainUser
import eu.fenrifen.core.models.ModelSession
import java.io.InputStream
import kotlin.concurrent.thread
import uri.toFile

class SyncManager(
    private val configuration: AppConfiguration,
    private val rubricSyncService: DataSource,
    private val classifiedTypeSyncService: DataSource,
    private val countrySyncService: DataSource,
    private val homeRubricsSyncService: DataSource,
    private val translationSyncService: DataSource,
    private val brandSyncService: DataSource,
    private val activityDomainSyncService: DataSource,
    private val authService: RequestService,
    private val currenciesStream: InputStream,
) : InsertionGrant {

    /**
     * Read only when a sync finishes, so a listener set while the loads are still running receives
     * the result.
     */
    private var listener: SyncListener? = null
    /**
     * A single worker, so login tasks run one at a time; startSync uses its own executor instead.
     */
    private val executor = TaskExecutor(1)

    /**
     * Paths under the sync data directory; index i pairs with backupUris[i], because both are
     * built from the same list in the same order.
     */
    private val primaryUris: List<Uri>
    /**
     * The same names under the app data directory, which is where createDataSource reads from.
     */
    private val backupUris: List<Uri>

    init {
        // The other services' file names are appended to the rubric service's list, only when that list is mutable.
        val files = rubricSyncService.fileNames()
        // If the list is not mutable, both URI lists cover only the rubric service's files, so
        // backup and the existence checks ignore the other six services.
        if (files is MutableList<String>) {
            files.addAll(classifiedTypeSyncService.fileNames())
            files.addAll(countrySyncService.fileNames())
            files.addAll(homeRubricsSyncService.fileNames())
            files.addAll(translationSyncService.fileNames())
            files.addAll(brandSyncService.fileNames())
            files.addAll(activityDomainSyncService.fileNames())
        }

        primaryUris = files.mapNotNull { name ->
            FileStorage.directories.syncDataDirectory.buildUpon().appendPath(name).build()
        }
        backupUris = files.mapNotNull { name ->
            FileStorage.directories.appDataDirectory.buildUpon().appendPath(name).build()
        }

        // Both directories are created up front so that later existence checks and moves have a
        // parent directory to work in.
        val primary = FileStorage.directories.syncDataDirectory
        if (!FileStorage.directories.fileStorage.uriExists(primary)) {
            FileStorage.directories.fileStorage.createDirectory(primary)
        }
        val backup = FileStorage.directories.appDataDirectory
        if (!FileStorage.directories.fileStorage.uriExists(backup)) {
            FileStorage.directories.fileStorage.createDirectory(backup)
        }
    }

    override fun startSync(forceRefresh: Boolean) {
        // A fresh pool sized to the CPU count, separate from the field executor, so the seven
        // loads run in parallel and never queue behind a login.
        val executor = TaskExecutor(Runtime.getRuntime().availableProcessors())
        val rubricSync = ServiceSyncTask(forceRefresh, rubricSyncService)
        val classifiedTypeSync = ServiceSyncTask(forceRefresh, classifiedTypeSyncService)
        val countrySync = ServiceSyncTask(forceRefresh, countrySyncService)
        val homeRubricsSync = ServiceSyncTask(forceRefresh, homeRubricsSyncService)
        val translationSync = ServiceSyncTask(forceRefresh, translationSyncService)
        val brandSync = ServiceSyncTask(forceRefresh, brandSyncService)
        val activityDomainSync = ServiceSyncTask(forceRefresh, activityDomainSyncService)

        executor.execute(rubricSync)
        executor.execute(classifiedTypeSync)
        executor.execute(countrySync)
        executor.execute(homeRubricsSync)
        executor.execute(translationSync)
        executor.execute(brandSync)
        executor.execute(activityDomainSync)

        // Waiting happens on a new thread so startSync returns at once; the listener is therefore
        // called on that thread, not on the caller's.
        thread {
            executor.shutdownAndAwait()

            // The error is chosen by list position, not by time: if the country and brand loads
            // both fail, the country error is reported and the brand error is dropped.
            val error = listOfNotNull(
                rubricSync.getError(),
                classifiedTypeSync.getError(),
                countrySync.getError(),
                homeRubricsSync.getError(),
                translationSync.getError(),
                brandSync.getError(),
                activityDomainSync.getError(),
            ).firstOrNull()

            // Any load error skips backupData, leaving the previous app data files untouched.
            if (error != null) {
                getListener()?.onSyncComplete(this, error)
                return@thread
            } else {
                // Files are promoted only after every load has succeeded; a failure here is
                // wrapped in Error and reported in place of success.
                try {
                    backupData()
                } catch (e: Exception) {
                    getListener()?.onSyncComplete(this, Error(e))
                    return@thread
                }
            }

            getListener()?.onSyncComplete(this, null)
        }
    }

    /**
     * Each repository reads its service's first file name from the app data directory, so every
     * service must list at least one name, or indexing throws, and the files must exist before the
     * streams can be opened.
     */
    override fun createDataSource(): AppComponent {
        val classifiedTypeUri = FileStorage.directories.appDataDirectory.buildUpon().appendPath(classifiedTypeSyncService.fileNames()[0]).build()
        val classifiedTypeFile = classifiedTypeUri.toFile()
        val fis: InputStream = classifiedTypeFile.inputStream()
        val classifiedTypesRepo = ClassifiedTypesRepo(fis)

        val countryUri = FileStorage.directories.appDataDirectory.buildUpon().appendPath(countrySyncService.fileNames()[0]).build()
        val countryFile = countryUri.toFile()
        val fis1: InputStream = countryFile.inputStream()
        val countryRepo = CountryRepo(fis1)

        // Currencies come from the injected stream, not from a synced file.
        val fis2: InputStream = this.currenciesStream
        val currencyRepo = CurrencyRepo2(fis2)

        val homeRubricsUri = FileStorage.directories.appDataDirectory.buildUpon().appendPath(homeRubricsSyncService.fileNames()[0]).build()
        val homeRubricsFile = homeRubricsUri.toFile()
        val fis3: InputStream = homeRubricsFile.inputStream()
        val homeRubricRepo = HomeRubricRepo(fis3)

        val translationUri = FileStorage.directories.appDataDirectory.buildUpon().appendPath(translationSyncService.fileNames()[0]).build()
        val translationFile = translationUri.toFile()
        val fis4: InputStream = translationFile.inputStream()
        val translationStore = TranslationStore(fis4)

        // Built after the classified types and translation repos because RubricRepository takes
        // both; BrandIndexLoader reuses the same classified types instance.
        val rubricUri = FileStorage.directories.appDataDirectory.buildUpon().appendPath(rubricSyncService.fileNames()[0]).build()
        val rubricFile = rubricUri.toFile()
        val fis5 = rubricFile.inputStream()
        val activationStore = ActivationStore()
        val rubricsRepoSource = RubricRepository(fis5, configuration, classifiedTypesRepo, translationStore, activationStore)

        val brandsUri = FileStorage.directories.appDataDirectory.buildUpon().appendPath(brandSyncService.fileNames()[0]).build()
        val brandsFile = brandsUri.toFile()
        val fis6: InputStream = brandsFile.inputStream()
        val brandIndexLoader = BrandIndexLoader(fis6, classifiedTypesRepo)

        val activityDomainUri = FileStorage.directories.appDataDirectory.buildUpon().appendPath(activityDomainSyncService.fileNames()[0]).build()
        val activityDomainFile = activityDomainUri.toFile()
        val fis7: InputStream = activityDomainFile.inputStream()
        val activityDomainSource = ActivityDomainReader(fis7)

        val sessionSource = SessionRepository()

        return Repositories(
            brandIndexLoader,
            classifiedTypesRepo,
            currencyRepo,
            countryRepo,
            homeRubricRepo,
            rubricsRepoSource,
            translationStore,
            activityDomainSource,
            sessionSource,
        )
    }

    /**
     * True only if every app data file exists, and also true for an empty list.
     */
    override fun hasBackupFiles(): Boolean {
        return backupUris.all { uri ->
            FileStorage.directories.fileStorage.uriExists(uri)
        }
    }

    /**
     * The completion fires only from onSessionResult; onReset and onError do nothing, so on those
     * paths it is never called.
     */
    override fun login(completion: (Error?) -> Unit) {
        val loginTask = ComputedTask(
            operation = {
                authService.restoreSession(object : ServiceCallback {
                    override fun onReset(service: RequestService) { }

                    override fun onError(service: RequestService, error: Error?) { }

                    override fun onSessionResult(
                        service: RequestService,
                        user: ModelMainUser?,
                        token: String?,
                        accountId: Int?,
                        error: Error?
                    ) {
                        var aId = accountId
                        // A 401 wipes the stored session and drops the account id, which forces
                        // the failure branch below.
                        if (error is ApiError.HttpError && error.statusCode == 401) {
                            AuthServiceImpl.clearSession()
                            aId = null
                        }
                        if (user == null || token == null || aId == null || error != null) {
                            // With an account id and a known current user, the failure is
                            // absorbed: a non-401 error for account 42 saves ModelSession(42,
                            // user, "stale", null), and completion then gets null.
                            if (aId != null) {
                                val sessionUser = AppContainer.users().session().currentUser()
                                if (sessionUser != null) {
                                    AppContainer.sessions().store()
                                        .save(ModelSession(aId, sessionUser, "stale", null))
                                } else {
                                    // There is no stored user to fall back on, so the callback's
                                    // error is passed on, or the default error if it gave none.
                                    completion(error ?: Defaults.fallbackError)
                                    return
                                }
                            } else {
                                // A missing account id, including one cleared by a 401, always
                                // fails.
                                completion(error ?: Defaults.fallbackError)
                                return
                            }
                        } else {
                            // Full success saves both the session and the main user before
                            // completion(null).
                            val session = ModelSession(aId, user, token, null)
                            AppContainer.sessions().store().save(session)
                            AppContainer.users().mainUser().save(user)
                        }

                        completion(null)
                    }

                    override fun onLoginComplete(
                        service: RequestService,
                        user: ModelMainUser?,
                        token: String?,
                        error: Error?
                    ) { }
                })
                null
            },
            onComplete = null
        )
        executor.execute(loginTask)
    }

    /**
     * Called by startSync after all loads succeed, and by syncData when every sync directory file
     * exists.
     */
    override fun backupData() {
        // zip pairs the files by index, which matches names because both lists come from one
        // source list; any existing destination is deleted before the move.
        primaryUris.zip(backupUris).forEach { (source, dest) ->
            if (FileStorage.directories.fileStorage.uriExists(dest)) {
                FileStorage.directories.fileStorage.deleteUri(dest)
            }
            FileStorage.directories.fileStorage.moveFile(source, dest)
        }
    }

    /**
     * Equivalent to "all exist": true only when every sync directory file is present, and also
     * true for an empty list.
     */
    override fun hasPrimaryFiles(): Boolean {
        return primaryUris.any { uri ->
            !FileStorage.directories.fileStorage.uriExists(uri)
        }.not()
    }

    /**
     * Passing null silences the result of any sync still running.
     */
    override fun setListener(listener: SyncListener?) {
        this.listener = listener
    }

    fun getListener(): SyncListener? {
        return this.listener
    }
}
