/*
 * Stores the system report options as persistent attributes and manages report template
 * definitions held in the entity store. start() must run first, because it registers the
 * ReportTemplateDefinition entity and the ACL type that the WRITE checks on the option setters
 * refer to. A template enters through deployReportTemplate, which parses a definition from a URL,
 * or directly through addReportTemplate. Each definition is turned into a specification and an
 * engine template, translated into a configuration, and persisted through registerTemplate, and
 * Imported ones are also published to the runtime. Reads rebuild configurations from stored
 * definitions through the same specification, engine and converter pipeline in convert.
 */
package com.pb.spectrum.platform.server.config.core.report.impl;

import com.g1.dcg.manager.PersistentAttribute;
import com.g1.dcg.manager.PersistentManager;
import com.pb.spectrum.api.audit.log.Audit;
import com.pb.spectrum.api.audit.log.AuditLogger;
import com.pb.spectrum.api.persistence.EntityManager;
import com.pb.spectrum.api.persistence.Query;
import com.pb.spectrum.api.persistence.query.Select;
import com.pb.spectrum.api.persistence.query.StatementBuilder;
import com.pb.spectrum.api.security.SystemMethod;
import com.pb.spectrum.platform.server.common.deploy.car.stage.DataSchema;
import com.pb.spectrum.platform.server.common.reporting.ReportException;
import com.pb.spectrum.platform.server.common.reporting.ReportTemplate;
import com.pb.spectrum.platform.server.common.reporting.ReportTemplateDefinition;
import com.pb.spectrum.platform.server.common.reporting.ReportTemplateSpecification;
import com.pb.spectrum.platform.server.common.reporting.ReportTemplateSpecificationFactory;
import com.pb.spectrum.platform.server.common.reporting.ReportType;
import com.pb.spectrum.platform.server.common.reporting.impl.ReportEngine;
import com.pb.spectrum.platform.server.config.api.report.ReportConfiguration;
import com.pb.spectrum.platform.server.config.api.report.ReportConfigurationException;
import com.pb.spectrum.platform.server.config.api.report.ReportTemplateConfiguration;
import com.pb.spectrum.platform.server.config.core.acl.AclConfigurationManager;
import com.pb.spectrum.platform.server.config.core.report.ReportConfigurationManager;
import com.pb.spectrum.platform.server.runtime.api.report.ReportRuntimeException;
import com.pb.spectrum.platform.server.runtime.api.report.ReportRuntimeProvider;
import com.pb.spectrum.platform.server.runtime.api.report.ReportRuntimePublisher;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.transaction.annotation.Transactional;

@PersistentManager(persistName = "reportManager")
public class ReportConfigurationManagerImpl implements ReportConfigurationManager {
    private static final Logger logger = LoggerFactory.getLogger(ReportConfigurationManagerImpl.class);
    private static final String OBJECT_TYPE = "Report";
    /**
     * Collaborators are supplied only through the setters below, none in a constructor, so each
     * must be set before a method that uses it runs.
     */
    private ReportRuntimeProvider reportRuntimeProvider;
    private ReportRuntimePublisher reportRuntimePublisher;
    private ReportTemplateSpecificationFactory reportTemplateSpecificationFactory;
    private ReportTemplateDefinitionFactory reportTemplateDefinitionFactory;
    private ReportTemplateConverter reportTemplateConverter;
    private ReportEngine reportEngine;
    private EntityManager entityManager;
    private AclConfigurationManager aclConfigurationManager;
    /**
     * Options start from these defaults: snapshots stored, archiving off, no overwriting, pdf
     * output, a bitmask of 0 and no archive path.
     */
    @PersistentAttribute
    private boolean storeSnapshot = true;
    @PersistentAttribute
    private boolean archiveReport;
    @PersistentAttribute
    private boolean archiveOverwriteExisting;
    @PersistentAttribute
    private String defaultOutputFormat = "pdf";
    @PersistentAttribute
    private int archiveOutputFilenameTemplateBitmask;
    @PersistentAttribute
    private String archivePath = null;

    public void setReportRuntimeProvider(ReportRuntimeProvider runtimeProvider) {
        this.reportRuntimeProvider = runtimeProvider;
    }

    public void setReportRuntimePublisher(ReportRuntimePublisher reportRuntimePublisher) {
        this.reportRuntimePublisher = reportRuntimePublisher;
    }

    public void setReportTemplateSpecificationFactory(ReportTemplateSpecificationFactory reportTemplateSpecificationFactory) {
        this.reportTemplateSpecificationFactory = reportTemplateSpecificationFactory;
    }

    public void setReportEngine(ReportEngine reportEngine) {
        this.reportEngine = reportEngine;
    }

    public void setEntityManager(EntityManager entityManager) {
        this.entityManager = entityManager;
    }

    public void setAclConfigurationManager(AclConfigurationManager configMgr) {
        this.aclConfigurationManager = configMgr;
    }

    public void setReportTemplateDefinitionFactory(ReportTemplateDefinitionFactory reportTemplateDefinitionFactory) {
        this.reportTemplateDefinitionFactory = reportTemplateDefinitionFactory;
    }

    public void setReportTemplateConverter(ReportTemplateConverter reportTemplateConverter) {
        this.reportTemplateConverter = reportTemplateConverter;
    }

    /**
     * Registers the template entity type before any find, persist, remove or query against it, and
     * registers the ACL type whose WRITE permission every option setter checks.
     */
    @SystemMethod
    public void start() {
        this.entityManager.registerEntity(ReportTemplateDefinition.class);
        this.aclConfigurationManager.registerType(REPORT_CONFIG_ACL_TYPE, 2, true);
    }

    public boolean getStoreSnapshot() {
        return this.storeSnapshot;
    }

    /**
     * Writes to single options need WRITE on the report configuration ACL type, while the getters
     * carry no check.
     */
    @PreAuthorize("hasDefaultPermission('Platform.System Report Configuration', 'WRITE')")
    public void setStoreSnapshot(boolean storeSnapshot) {
        this.storeSnapshot = storeSnapshot;
    }

    public boolean getArchiveReport() {
        return this.archiveReport;
    }

    @PreAuthorize("hasDefaultPermission('Platform.System Report Configuration', 'WRITE')")
    public void setArchiveReport(boolean archiveReport) {
        this.archiveReport = archiveReport;
    }

    public boolean getArchiveOverwriteExisting() {
        return this.archiveOverwriteExisting;
    }

    @PreAuthorize("hasDefaultPermission('Platform.System Report Configuration', 'WRITE')")
    public void setArchiveOverwriteExisting(boolean archiveOverwriteExisting) {
        this.archiveOverwriteExisting = archiveOverwriteExisting;
    }

    public String getDefaultOutputFormat() {
        return this.defaultOutputFormat;
    }

    @PreAuthorize("hasDefaultPermission('Platform.System Report Configuration', 'WRITE')")
    public void setDefaultOutputFormat(String defaultOutputFormat) {
        this.defaultOutputFormat = defaultOutputFormat;
    }

    public int getArchiveOutputFilenameTemplateBitmask() {
        return this.archiveOutputFilenameTemplateBitmask;
    }

    @PreAuthorize("hasDefaultPermission('Platform.System Report Configuration', 'WRITE')")
    public void setArchiveOutputFilenameTemplateBitmask(int archiveOutputFilenameTemplateBitmask) {
        this.archiveOutputFilenameTemplateBitmask = archiveOutputFilenameTemplateBitmask;
    }

    public String getArchivePath() {
        return this.archivePath;
    }

    @PreAuthorize("hasDefaultPermission('Platform.System Report Configuration', 'WRITE')")
    public void setArchivePath(String archivePath) {
        this.archivePath = archivePath;
    }

    /**
     * Copies all six options into a new ReportConfiguration and locks on this object like
     * setSystemReportConfiguration, so a read never sees half of a bulk update.
     */
    public synchronized ReportConfiguration getSystemReportConfiguration() {
        return new ReportConfiguration(this.getStoreSnapshot(), this.getArchiveReport(), this.getArchiveOverwriteExisting(), this.getDefaultOutputFormat(), this.getArchiveOutputFilenameTemplateBitmask(), this.getArchivePath());
    }

    /**
     * Replaces all six options together under the object's lock and writes an audit entry; a null
     * configuration leaves every option unchanged. Each value is copied in turn through its own
     * setter.
     */
    @Override
    @PreAuthorize("hasDefaultPermission('Platform.System Report Configuration', 'WRITE')")
    @Audit(
            module = "Platform",
            level = AuditLogger.Level.INFO,
            event = "Update",
            exceptionConvertsToError = true,
            objectId = "Report Options",
            objectType = OBJECT_TYPE,
            tags = {"Configuration"}
    )
    public synchronized void setSystemReportConfiguration(ReportConfiguration configuration) {
        if (configuration != null) {
            this.setStoreSnapshot(configuration.getStoreSnapshot());
            this.setArchiveReport(configuration.getArchiveReport());
            this.setArchiveOverwriteExisting(configuration.getArchiveOverwriteExisting());
            this.setDefaultOutputFormat(configuration.getDefaultOutputFormat());
            this.setArchiveOutputFilenameTemplateBitmask(configuration.getArchiveOutputFilenameTemplateBitmask());
            this.setArchivePath(configuration.getArchivePath());
        }

    }

    /**
     * Expands try-with-resources by hand: the stream is parsed into a definition, the definition
     * is added, and the stream is closed on both success and failure. Any IOException raised here,
     * including one from opening or closing the stream, is rethrown as
     * ReportConfigurationException.
     */
    @Override
    @Transactional
    public void deployReportTemplate(URL url) throws ReportConfigurationException {
        try {
            InputStream inputStream = url.openStream();
            Throwable primaryException = null;

            try {
                ReportTemplateDefinition reportTemplateDefinition = this.reportTemplateDefinitionFactory.create(inputStream);
                this.addReportTemplate(reportTemplateDefinition);
            } catch (Throwable t) {
                primaryException = t;
                throw t;
            } finally {
                // close the stream, keeping a close failure as suppressed when a primary exception is in flight
                if (inputStream != null) {
                    if (primaryException != null) {
                        try {
                            inputStream.close();
                        } catch (Throwable closeException) {
                            primaryException.addSuppressed(closeException);
                        }
                    } else {
                        inputStream.close();
                    }
                }

            }

        } catch (IOException e) {
            throw new ReportConfigurationException(e);
        }
    }

    /**
     * A null definition, or one with a null or empty id, is rejected, and an id that is already
     * stored is refused before any engine work starts. The row that gets persisted is rebuilt from
     * the converted configuration's name, template and type, not from the passed object.
     */
    @Override
    @Transactional
    public void addReportTemplate(ReportTemplateDefinition reportTemplateDefinition) throws ReportConfigurationException {
        if (reportTemplateDefinition == null) {
            throw new IllegalArgumentException("reportTemplateDefinition cannot be null");
        } else if (reportTemplateDefinition.getId() != null && !reportTemplateDefinition.getId().isEmpty()) {
            ReportTemplateDefinition existingReportTemplateDefinition = this.loadReportTemplate(reportTemplateDefinition.getId());
            if (existingReportTemplateDefinition != null) {
                throw new ReportConfigurationException("Report template definition already exists: " + reportTemplateDefinition.getId());
            } else {
                try {
                    ReportTemplateSpecification reportTemplateSpecification = this.reportTemplateSpecificationFactory.create(reportTemplateDefinition);
                    ReportTemplate reportTemplate = this.reportEngine.createTemplate(reportTemplateSpecification);
                    ReportTemplateConfiguration reportTemplateConfiguration = this.reportTemplateConverter.translate(reportTemplate, reportTemplateSpecification);
                    this.registerTemplate(reportTemplateConfiguration);
                    // Only Imported templates are published to the runtime, and it receives the
                    // original definition rather than the converted configuration.
                    if (reportTemplateConfiguration.getType() == ReportType.Imported) {
                        this.reportRuntimePublisher.registerTemplate(reportTemplateDefinition);
                    }

                } catch (ReportException | ReportRuntimeException e) {
                    throw new ReportConfigurationException(e);
                }
            }
        } else {
            throw new IllegalArgumentException("reportTemplateDefinition.name cannot be null");
        }
    }

    /**
     * An unknown id does nothing, while a null or empty id is rejected by loadReportTemplate. For
     * a found template the entity is removed, then unregisterTemplate runs with the same id, then
     * the runtime unregisters the loaded definition whatever its type, unlike addReportTemplate,
     * which publishes only Imported ones.
     */
    @Override
    @Transactional
    public void removeReportTemplate(String id) throws ReportConfigurationException {
        ReportTemplateDefinition reportTemplateDefinition = this.loadReportTemplate(id);
        if (reportTemplateDefinition != null) {
            this.entityManager.remove(ReportTemplateDefinition.class, reportTemplateDefinition.getId());

            try {
                this.unregisterTemplate(id);
                this.reportRuntimePublisher.unregisterTemplate(reportTemplateDefinition);
            } catch (ReportRuntimeException e) {
                throw new ReportConfigurationException(e);
            }
        }

    }

    /**
     * Looks the name up directly as the entity key without loadReportTemplate's null or empty
     * check; returns null when nothing is stored and wraps conversion failures.
     */
    @Override
    public ReportTemplateConfiguration getReportTemplate(String name) throws ReportConfigurationException {
        try {
            ReportTemplateDefinition def = entityManager.find(ReportTemplateDefinition.class, name);
            return def != null ? convert(def) : null;
        } catch (ReportException re) {
            throw new ReportConfigurationException(re);
        }
    }

    /**
     * Guard shared by add and remove: a null or empty id throws IllegalArgumentException, and
     * callers test the returned definition against null to decide whether the template exists.
     */
    private ReportTemplateDefinition loadReportTemplate(String id) {
        if (id != null && !id.isEmpty()) {
            return this.entityManager.find(ReportTemplateDefinition.class, id);
        } else {
            throw new IllegalArgumentException("id cannot be null");
        }
    }

    /**
     * Returns stored definitions whose type is Imported as they are, without running them through
     * the engine.
     */
    public Collection<ReportTemplateDefinition> listImportedReportTemplates() {
        Select select = this.entityManager.createStatementBuilder().select(ReportTemplateDefinition.class).where(StatementBuilder.eq("type", ReportType.Imported));
        Query<ReportTemplateDefinition> query = this.entityManager.createQuery(select);
        return query.execute().asList();
    }

    /**
     * Converts every stored definition; one that fails conversion is logged and left out, so with
     * three stored templates of which one fails, two configurations come back.
     */
    public Collection<ReportTemplateConfiguration> listReportTemplates() {
        Select select = this.entityManager.createStatementBuilder().select(ReportTemplateDefinition.class);
        Query<ReportTemplateDefinition> query = this.entityManager.createQuery(select);
        Collection<ReportTemplateConfiguration> configurations = new ArrayList<>();

        for (ReportTemplateDefinition def : query.execute().asList()) {
            try {
                configurations.add(this.convert(def));
            } catch (ReportException e) {
                logger.warn("Unable to convert report definition for " + def.getId());
            }
        }

        return configurations;
    }

    /**
     * Persists a new definition built from the configuration's name, template and type, with no
     * duplicate check of its own; unregisterTemplate and getReportTemplate pass the name as the
     * key to remove and find.
     */
    @Override
    @Transactional
    public void registerTemplate(ReportTemplateConfiguration reportTemplateConfiguration) {
        if (reportTemplateConfiguration == null) {
            throw new IllegalArgumentException("reportTemplateRegistration cannot be null");
        } else {
            ReportTemplateDefinition templateDefinition = new ReportTemplateDefinition(reportTemplateConfiguration.getName(), reportTemplateConfiguration.getTemplate(), reportTemplateConfiguration.getType());
            this.entityManager.persist(templateDefinition);
        }
    }

    /**
     * Removes by key without checking that the template exists or telling the runtime; only null
     * is rejected here.
     */
    @Override
    public void unregisterTemplate(String templateName) {
        if (templateName == null) {
            throw new IllegalArgumentException("templateName cannot be null");
        } else {
            this.entityManager.remove(ReportTemplateDefinition.class, templateName);
        }
    }

    /**
     * Wraps the runtime provider's database in a new DataSchema on each call.
     */
    public DataSchema getDataSchema() {
        return new DataSchema(this.reportRuntimeProvider.getDatabase());
    }

    /**
     * Runs the same specification, engine template and converter steps as addReportTemplate for
     * the read paths, and leaves a ReportException from any step to the caller.
     */
    private ReportTemplateConfiguration convert(ReportTemplateDefinition reportTemplateDefinition) throws ReportException {
        ReportTemplateSpecification reportTemplateSpecification = this.reportTemplateSpecificationFactory.create(reportTemplateDefinition);
        ReportTemplate reportTemplate = this.reportEngine.createTemplate(reportTemplateSpecification);
        return this.reportTemplateConverter.translate(reportTemplate, reportTemplateSpecification);
    }
}
