/*
 * Describes the SDK's DBFlow database by hand: its name, version 1 and the adapters of its three
 * tables, registered when ObtarenDbManager calls FlowManager.init.
 */
package com.obtaren.easdk.db;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;

/**
 * The SDK's database: pop-up configurations, trigger events and records waiting for upload.
 */
public final class ObtarenDatabase extends DatabaseDefinition {

    public static final String NAME = "ObtarenEa";
    public static final int VERSION = 1;

    /**
     * One adapter per table, so FlowManager.getModelAdapter can find each bean class.
     */
    public ObtarenDatabase() {
        addModelAdapter(new TableDialogBean_Table(this));
        addModelAdapter(new TableTriggerEventBean_Table(this));
        addModelAdapter(new TableUploadEventBean_Table(this));
    }

    @Override
    public String getDatabaseName() {
        return NAME;
    }

    @Override
    public int getDatabaseVersion() {
        return VERSION;
    }
}
