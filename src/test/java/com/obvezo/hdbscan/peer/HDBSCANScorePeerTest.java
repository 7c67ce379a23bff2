/*
 * Checks the fields that HDBSCANScorePeer adds to the data model and the score script it writes.
 * addedFields applies the peer's operations to an empty model, so only the added fields remain.
 * The count and type of those fields follow the hdbscan_info.txt entry in the Outputs container,
 * hdbscan.softCluster, and whether an input field has the split role. The tests also show that
 * hdbscan.isSplit and the score script update when the data model or softCluster change, with no
 * new event.
 */
package com.obvezo.hdbscan.peer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obvezo.core.extension.feature.FeatureImpl;
import com.obvezo.framework.common.data.DataModel;
import com.obvezo.framework.common.data.Field;
import com.obvezo.framework.common.data.MeasurementType;
import com.obvezo.framework.common.data.ModelOutputRole;
import com.obvezo.framework.common.data.RoleType;
import com.obvezo.framework.common.data.StorageType;
import com.obvezo.framework.common.extension.ExtensionObjectEvent;
import com.obvezo.framework.common.extension.data.DataModelOperation;
import com.obvezo.hdbscan.TestHost;

import org.junit.Test;

public class HDBSCANScorePeerTest {

	/** The score node as the host joins it: its peer, then its input data model. */
	private static HDBSCANScorePeer scoreNode(FeatureImpl score, DataModel input) {
		// The peer is initialized before the data model is set, so the peer sees the data model
		// change as it would in the host.
		HDBSCANScorePeer peer = new HDBSCANScorePeer();
		peer.initExtensionObject(score, score.getProperties(), null);
		score.getInputDataModelProvider().setDataModel(input);
		return peer;
	}

	/** The output data model's fields past the input's. */
	private static DataModel addedFields(FeatureImpl score, DataModel input) throws Exception {
		// Starting from an empty model rather than the input means the result holds only what the
		// operations add.
		DataModel output = new DataModel(java.util.Collections.<Field>emptyList());
		for (DataModelOperation operation : scoreNode(score, input).getDataModelOperations(input, null)) {
			output = operation.applyTo(output);
		}
		return output;
	}

	/**
	 * Looks a field up by position through its name and checks its name, storage, measurement and
	 * output role.
	 */
	private static void assertField(DataModel model, int index, String name, StorageType storage, MeasurementType measure, ModelOutputRole role) {
		Field field = model.getField(model.getFieldName(index));
		assertEquals(name, field.getFieldName());
		assertEquals(storage, field.getFieldStorage());
		assertEquals(measure, field.getMeasurementType());
		assertEquals(role, field.getModelOutputDescriptor().getModelOutputRole());
	}

	/** The cluster field, then one probability field per cluster but the last. */
	@Test
	public void softClusteringAddsTheProbabilityFields() throws Exception {
		// INFO gives 3 clusters on its third line, and soft clustering is on.
		FeatureImpl score = TestHost.node("hdbscan.softCluster", true);
		score.setContainer("Outputs", TestHost.container("hdbscan_info.txt", TestHost.INFO));
		DataModel added = addedFields(score, TestHost.dataModel(TestHost.field("x", RoleType.input)));
		// With 3 clusters there is one cluster field plus probability fields for clusters 0 and 1,
		// so the count is 3.
		assertEquals(3, added.getFieldCount());
		assertField(added, 0, "$HDB-Cluster", StorageType.integer, MeasurementType.nominal, ModelOutputRole.clusterId);
		assertField(added, 1, "$HDB-Cluster-0", StorageType.real, MeasurementType.continuous, ModelOutputRole.probability);
		assertField(added, 2, "$HDB-Cluster-1", StorageType.real, MeasurementType.continuous, ModelOutputRole.probability);

		DataModel split = addedFields(score, TestHost.dataModel(TestHost.field("x", RoleType.input), TestHost.field("s", RoleType.split)));
		// Adding a split-role input field leaves only the cluster field, even with soft clustering
		// on.
		assertEquals(1, split.getFieldCount());
	}

	/** String labels (of a split model here) give string storage; the name goes past those there. */
	@Test
	public void clusterFieldTakesTheLabelTypeAndAFreeName() throws Exception {
		FeatureImpl score = TestHost.node("hdbscan.softCluster", false);
		// This shorter info file has String as its third line, so the cluster field gets string
		// storage.
		score.setContainer("Outputs", TestHost.container("hdbscan_info.txt", "True\r\n150\r\nString\r\ncluster-\r\n"));
		DataModel added = addedFields(score, TestHost.dataModel(TestHost.field("$HDB-Cluster", RoleType.input),
				TestHost.field("$HDB2-Cluster", RoleType.input)));
		assertEquals(1, added.getFieldCount());
		// $HDB-Cluster and $HDB2-Cluster are already input names, so the added field takes the
		// next number, $HDB3-Cluster.
		assertField(added, 0, "$HDB3-Cluster", StorageType.string, MeasurementType.nominal, ModelOutputRole.clusterId);
	}

	/** Without an info file there is no cluster count, so no probability field. */
	@Test
	public void noInfoFileGivesTheClusterFieldAlone() throws Exception {
		FeatureImpl score = TestHost.node("hdbscan.softCluster", true);
		// The container holds no hdbscan_info.txt, so no cluster count is available.
		score.setContainer("Outputs", TestHost.container("hdbscan_CondensedTree.png", "png"));
		DataModel added = addedFields(score, TestHost.dataModel(TestHost.field("x", RoleType.input)));
		assertEquals(1, added.getFieldCount());
		assertField(added, 0, "$HDB-Cluster", StorageType.integer, MeasurementType.nominal, ModelOutputRole.clusterId);
	}

	/** The score script follows hdbscan.softCluster, before the run and on every change. */
	@Test
	public void scoreScriptFollowsSoftCluster() {
		FeatureImpl score = TestHost.node("hdbscan.softCluster", true);
		HDBSCANScorePeer peer = scoreNode(score, TestHost.dataModel(TestHost.field("x", RoleType.input)));
		// The event's source is the peer, as the script is only written for such an event.
		peer.onExtensionObjectEvent(new ExtensionObjectEvent(ExtensionObjectEvent.EventType.serverPreExecution, peer));
		String script = (String) score.getProperty("pythonapply.score_syntax");
		TestHost.compilePython27(script);
		assertTrue(script.contains("outSoftCluster=True, messages=messages)"));

		// Changing the property alone rewrites the script, with no second event.
		score.setProperty("hdbscan.softCluster", false);
		script = (String) score.getProperty("pythonapply.score_syntax");
		// With soft clustering off, both the one-by-one scorer call and the final call pass
		// outSoftCluster=False.
		assertTrue(script.contains("hdbscanScoreOnebyOne(scorer,outSoftCluster=False)"));
		assertTrue(script.contains("outSoftCluster=False, messages=messages)"));
	}

	/** A field with the split role sets hdbscan.isSplit, and it clears again without one. */
	@Test
	public void splitFieldSetsIsSplit() {
		FeatureImpl score = TestHost.node("hdbscan.softCluster", false);
		// The split-role field sets hdbscan.isSplit while the peer is being joined.
		scoreNode(score, TestHost.dataModel(TestHost.field("x", RoleType.input), TestHost.field("s", RoleType.split)));
		assertEquals(true, score.getProperty("hdbscan.isSplit"));
		score.getInputDataModelProvider().setDataModel(TestHost.dataModel(TestHost.field("x", RoleType.input)));
		// Replacing the data model with one that has no split field sets the flag back to false.
		assertEquals(false, score.getProperty("hdbscan.isSplit"));
	}
}
