package app.graph

import app.attachment.auth.AuthConfig
import app.attachment.auth.AuthSource
import app.mail.repository.MailRepository
import app.meeting.MSGraphMeetingCreator
import app.meeting.MeetingCreator
import app.msgraph.attachment.MSGraphEventAttachmentInteractor
import app.msgraph.attachment.MSGraphEventAttachmentRepoImpl
import app.msgraph.attachment.MSGraphEventAttachmentUpsyncInteractor
import app.msgraph.attachment.MSGraphEventAttachmentUpsyncRepoImpl
import app.routing.AttachmentContentReader
import calendar.repository.CalendarRepoImpl
import contacts.ContactsRepository
import dagger.Module
import dagger.Provides
import events.CalendarRepository
import events.TasksRepository
import files.FilesRepository
import groups.GroupsRepository
import msgraph.mail.repo.MSGraphMailRepoImpl
import msgraphuser.MSGraphUserOperations
import repository.AppDependencies

/**
 * The domain repositories of the Graph component over the network data sources that
 * [RepositoryModule] (with its GraphClientModule) provides: the mail repository reads and writes
 * through the mail data source and opens local attachment content through the app's reader.
 */
@Module(includes = [RepositoryModule::class])
class GraphRepositoryModule {

    /**
     * Unscoped: a new repository per request over the component's one (ComponentScope) mail data
     * source.
     */
    @Provides
    fun provideMailRepository(mailNWDataSource: GroupsRepository,
                              contentReader: AttachmentContentReader): MailRepository =
        MSGraphMailRepoImpl(mailNWDataSource, contentReader)

    /**
     * Unscoped: a new calendar repository per request over the component's one calendar data
     * source (RepositoryModule.provideContactsRepository).
     */
    @Provides
    fun provideCalendarRepository(calendarNWDataSource: ContactsRepository): AppDependencies =
        CalendarRepoImpl(calendarNWDataSource)

    /**
     * The event-attachment download interactor over its repository on the component's one
     * attachment data source (RepositoryModule.provideCalendarRepository).
     */
    @Provides
    fun provideEventAttachmentInteractor(attachmentNWDataSource: CalendarRepository): AuthSource =
        MSGraphEventAttachmentInteractor(MSGraphEventAttachmentRepoImpl(attachmentNWDataSource))

    /**
     * The event-attachment upsync interactor over its repository on the component's one event
     * data source (RepositoryModule.provideTasksRepository); an addition's content is opened
     * through the app's reader.
     */
    @Provides
    fun provideEventAttachmentUpsyncInteractor(eventNWDataSource: TasksRepository,
                                               contentReader: AttachmentContentReader): AuthConfig =
        MSGraphEventAttachmentUpsyncInteractor(MSGraphEventAttachmentUpsyncRepoImpl(eventNWDataSource, contentReader))

    /**
     * The Graph (Teams) online-meeting creator over the component's one meeting data source
     * (RepositoryModule.provideFilesRepository).
     */
    @Provides
    fun provideOnlineMeetingCreator(meetingNWDataSource: FilesRepository): MeetingCreator =
        MSGraphMeetingCreator(meetingNWDataSource)

    /**
     * The Graph user operations that AppGraph hands out (GraphUserModule, GraphUserOperationsHolder).
     * The interface names no member, so the component's one is a plain object of it.
     */
    @Provides
    fun provideUserOperations(): MSGraphUserOperations = object : MSGraphUserOperations {}
}
