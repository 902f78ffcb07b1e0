/*
 * Checks that the system report configuration set on ReportConfigurationManagerImpl is read back
 * over SOAP. It also checks how the manager deploys, adds, registers and removes report templates
 * given as property text. The template helper writes a name, two tables and two parameters, then
 * appends lines that declare data sets. listed collects the template names the SOAP service
 * reports. The manager is shared server state, so the tests restore defaults or remove what they
 * add.
 */
package com.g1.dcg.managers.report;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.g1.dcg.server.TestServer;
import com.pb.spectrum.platform.server.common.reporting.ReportTemplate;
import com.pb.spectrum.platform.server.common.reporting.ReportTemplateDefinition;
import com.pb.spectrum.platform.server.common.reporting.ReportType;
import com.pb.spectrum.platform.server.config.api.report.ReportConfiguration;
import com.pb.spectrum.platform.server.config.api.report.ReportConfigurationException;
import com.pb.spectrum.platform.server.config.api.report.ReportTemplateConfiguration;
import com.pb.spectrum.platform.server.config.core.report.impl.ReportConfigurationManagerImpl;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class ReportManagerServiceTest {

	private final ReportConfigurationManagerImpl manager = TestServer.get().get(ReportConfigurationManagerImpl.class);
	private final ReportManagerService service = TestServer.soap(ReportManagerService.class, "ReportManagerService");

	private static byte[] template(String name, String rest) {
		// The tables line has a space after its comma. The deployed template must still list
		// "orders" and "customers" exactly.
		return ("name=" + name + "\ntables=orders, customers\nparameters=from,to\n" + rest).getBytes(StandardCharsets.ISO_8859_1);
	}

	private List<String> listed() throws Exception {
		List<ReportTemplateDescriptor> descriptors = service.listAllReportTemplateDescriptors();
		// A null list from the service counts as empty.
		return descriptors == null ? List.of() : descriptors.stream().map(ReportTemplateDescriptor::getReportName).collect(Collectors.toList());
	}

	@Test
	void systemReportConfigurationIsReadOverSoapAfterItIsSet() throws Exception {
		ReportConfiguration defaults = service.getSystemReportConfiguration();
		assertTrue(defaults.getStoreSnapshot());
		assertEquals("pdf", defaults.getDefaultOutputFormat());
		manager.setSystemReportConfiguration(new ReportConfiguration(false, true, true, "html", 3, "/archive"));
		ReportConfiguration set = service.getSystemReportConfiguration();
		assertFalse(set.getStoreSnapshot());
		assertTrue(set.getArchiveReport() && set.getArchiveOverwriteExisting());
		assertEquals("html", set.getDefaultOutputFormat());
		assertEquals(3, set.getArchiveOutputFilenameTemplateBitmask());
		assertEquals("/archive", set.getArchivePath());
		// The defaults read at the start are written back so that later tests see them.
		manager.setSystemReportConfiguration(defaults);
	}

	@Test
	void deployedTemplatesAreListedAndRemovedAndBadOnesRefused() throws Exception {
		Path file = Files.createTempFile("sales", ".properties");
		Files.write(file, template("sales", "dataSets=orders\ndataSet.orders.fields=id, amount\ndataSet.orders.required=true\n"));
		manager.deployReportTemplate(file.toUri().toURL());
		// Deploying the same template name a second time throws.
		assertThrows(ReportConfigurationException.class, () -> manager.deployReportTemplate(file.toUri().toURL()));

		ReportTemplateConfiguration sales = manager.getReportTemplate("sales");
		assertEquals(ReportType.Deployed, sales.getType());
		assertEquals(List.of("orders", "customers"), sales.getTablenames());
		ReportTemplateDescriptor descriptor = service.listAllReportTemplateDescriptors().stream()
				.filter(d -> d.getReportName().equals("sales")).findFirst().orElseThrow();
		assertEquals(List.of("from", "to"), descriptor.getParameters().stream().map(p -> p.getName()).collect(Collectors.toList()));
		DataSetDescriptor orders = descriptor.getDataSets().iterator().next();
		assertEquals("orders", orders.getName());
		assertTrue(orders.isRequired());
		// The fields line "id, amount" is split and trimmed to "id" and "amount". "required=true"
		// marks the data set required.
		assertEquals(List.of("id", "amount"), orders.getFields());

		Files.write(file, template("broken", "dataSets=orders\n"));
		// A data set with no fields line is refused, and nothing under its name is stored.
		assertThrows(ReportConfigurationException.class, () -> manager.deployReportTemplate(file.toUri().toURL()));
		assertNull(manager.getReportTemplate("broken"));
		Files.write(file, "tables=orders\n".getBytes(StandardCharsets.ISO_8859_1));
		// A template with no name line is refused too.
		assertThrows(ReportConfigurationException.class, () -> manager.deployReportTemplate(file.toUri().toURL()));

		manager.removeReportTemplate("sales");
		// Removing a template that is already gone does not throw.
		manager.removeReportTemplate("sales");
		assertNull(manager.getReportTemplate("sales"));
		assertFalse(listed().contains("sales"));
	}

	@Test
	void importedTemplatesReachTheReportDatabase() throws Exception {
		manager.addReportTemplate(new ReportTemplateDefinition("imported",
				template("imported", "dataSets=lines\ndataSet.lines.fields=sku,qty\n"), ReportType.Imported));
		assertEquals(List.of("imported"), manager.listImportedReportTemplates().stream().map(ReportTemplateDefinition::getId).collect(Collectors.toList()));
		// An imported template's data sets become tables of the report data schema, each mapped to
		// its fields. Removing the template empties the schema again.
		assertEquals(Map.of("lines", List.of("sku", "qty")), manager.getDataSchema().getTables());
		manager.removeReportTemplate("imported");
		assertEquals(Map.of(), manager.getDataSchema().getTables());
		assertTrue(manager.listImportedReportTemplates().isEmpty());
	}

	@Test
	void registeredTemplatesAreStoredAndUnreadableOnesSkipped() throws Exception {
		manager.registerTemplate(new ReportTemplateConfiguration("registered", template("registered", ""), ReportType.Imported,
				new ReportTemplate(List.of("orders"), List.of(), null, false)));
		manager.registerTemplate(new ReportTemplateConfiguration("unreadable", "name=unreadable\n".getBytes(StandardCharsets.ISO_8859_1),
				ReportType.Deployed, new ReportTemplate(List.of(), List.of(), null, false)));
		// registerTemplate stores a configuration together with an already built ReportTemplate,
		// without deploying a file.
		assertEquals("registered", manager.listImportedReportTemplates().iterator().next().getId());
		assertNull(manager.getReportTemplate("registered").getDataSets());
		assertTrue(listed().contains("registered"));
		// The "unreadable" template holds only a name line, so the SOAP listing skips it while
		// still listing "registered".
		assertFalse(listed().contains("unreadable"));
		manager.unregisterTemplate("registered");
		manager.unregisterTemplate("unreadable");
		assertFalse(listed().contains("registered"));
		// Unregistering works for both templates, including the one the listing skipped.
		assertTrue(manager.listImportedReportTemplates().isEmpty());
	}
}
