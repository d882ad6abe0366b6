/*
 * Builds message schemas for classes. The constructor puts the AppContext factory and an empty
 * default registry into one composite. createSchema takes the component for a class from that
 * composite and picks one of two schema builders, depending on whether the component uses the
 * message-set wire format.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

public final class MessageSchemaFactory implements MessageSchemaFactory2 {
  public static final ComponentRegistry DEFAULT_FACTORY = new EmptyRegistry();
  public final ComponentRegistry messageInfoFactory;

  public MessageSchemaFactory() {
    AppContext generatedFactory = AppContext.getInstance();
    int syncDelegateMode = OutboxSyncDelegate.MODE;
    // The generated factory is passed first and the empty default second.
    ComponentRegistry[] factories = {generatedFactory, DEFAULT_FACTORY};
    CompositeMessageInfoFactory composite = new CompositeMessageInfoFactory(factories);
    byte[] defaultBytes = ProtoUtil.DEFAULT_BYTES;
    this.messageInfoFactory = composite;
  }

  @Override
  public final DbCoroutineScope createSchema(Class cls) {
    int schemaFlags = SchemaSupport.FLAGS;
    if (!ReleasableHolder.class.isAssignableFrom(cls)) {
      int syncDelegateMode = OutboxSyncDelegate.MODE;
    }
    // The component found for cls decides the branch below.
    Component2 messageInfoFor = this.messageInfoFactory.getComponent(cls);
    if (!messageInfoFor.isMessageSetWireFormat()) {
      int syncDelegateMode = OutboxSyncDelegate.MODE;
      // The BaseCardBinding instance is passed only when getSyntax() is not 2. For example, syntax
      // 2 gives 2 - 1 = 1 and passes null, while syntax 1 gives 0 and passes the instance.
      return HelperModule.newSchema(
          cls,
          messageInfoFor,
          InstanceSchemas.getInstance(),
          AppDependencies.getInstance(),
          SchemaSupport.getInstance(),
          messageInfoFor.getSyntax() - 1 != 1 ? BaseCardBinding.getInstance() : null,
          SdkCoreModule.getInstance());
    }
    int syncDelegateMode = OutboxSyncDelegate.MODE;
    // Message-set components skip the field-by-field schema and are built only from shared
    // singletons and the component's default instance.
    return AccountSettingsFragment.newSchema(
        SchemaSupport.getInstance(), BaseCardBinding.getInstance(), messageInfoFor.getDefaultInstance());
  }
}
