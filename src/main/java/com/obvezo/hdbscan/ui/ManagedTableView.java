/*
 * Shows a fitted clustering model as one scrolling report of stacked output items inside a panel,
 * and plugs that panel into the host UI framework. setData fills a ModelOutput in a fixed order: a
 * summary table, a cluster size pie, the validity index, the condensed tree, the single linkage
 * tree and the minimum spanning tree. Each part appears only when its data or flag allows it.
 * setSplitView instead builds a report that holds only a localized notice. Every caption comes
 * from getString, so all labels are empty when no extension object was given. Both paths add the
 * finished view to the panel's center and revalidate it.
 */
package com.obvezo.hdbscan.ui;

import com.obvezo.framework.common.extension.ExtensionObject;
import com.obvezo.framework.ui.swing.SwingResourceProvider;
import com.obvezo.framework.ui.swing.component.PrintableProvider;
import com.obvezo.framework.ui.swing.spi.ManagedUIElement;
import com.obvezo.hdbscan.common.HDBSCANClusterInfoObject;
import com.obvezo.modelviewer.output.ModelOutput;
import com.obvezo.modelviewer.output.item.ChartOutputItem;
import com.obvezo.modelviewer.output.item.HTMLOutputItem;
import com.obvezo.modelviewer.output.item.TableOutputItem;
import com.obvezo.modelviewer.tableoutput.Table;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class ManagedTableView extends JPanel implements ManagedUIElement, PrintableProvider {
	/**
	 * Keys looked up in the charts map passed to setData; the value stored under each key is used
	 * unchanged as the markup of an HTML item.
	 */
	private static final String CONDENSED_TREE_CHART = "hdbscan_CondensedTree";
	private static final String SINGLE_LINKAGE_TREE = "hdbscan_SingleLinkageTree";
    private static final String MIN_SPAN_TREE = "hdbscan_minSpanTree";
    /**
     * Kept only so getResources can return it; it stays null until initUIElement runs.
     */
    private SwingResourceProvider resources;
	private ExtensionObject extensionObject;
	/**
	 * this() runs first, so layout and sizes are set before the extension object that getString
	 * reads is stored.
	 */
	public ManagedTableView(ExtensionObject extensionObject){
		this();
		this.extensionObject = extensionObject;
	}
	
    public ManagedTableView() {
        // With BorderLayout, the plain add calls in setData and setSplitView place the report view
        // in the CENTER region.
        setLayout(new BorderLayout(5, 5));
        
        setMinimumSize(new Dimension(500, 300));
        setPreferredSize(new Dimension(1000, 600));
        setSize(new Dimension(1000, 600));
    }

    @Override
    public void initUIElement(String id, SwingResourceProvider resources) {
        setName(id);
        this.resources = resources;
    }
    
    /**
     * Looks up a localized text with no format arguments, and gives an empty string while no
     * extension object is set, so captions never come back null.
     */
    private String getString(String key){
    	if(extensionObject != null){
    		return extensionObject.getLocalizedMessage(key, new Object[0]);
    	}
    	
    	return "";
    }

	public JComponent getLayoutComponent() {
		return this;
	}
	
	/**
	 * Copies the immutable singleton list into an ArrayList, so callers get a list they can change
	 * that holds only this panel.
	 */
	public List<JComponent> getFocusComponents() {
		return new ArrayList<JComponent>(Collections.singletonList(this));
	}
	

    
    /**
     * Builds a new ModelOutput on each call from the summary object and the map of pre-rendered
     * chart markup.
     */
    public void setData(HDBSCANClusterInfoObject clusterInfo,Map<String,String> charts) {

        ModelOutput modelOutput = new ModelOutput(getString("modelviewer_title"), 
        		getString("modelviewer_description"));
        // Five header/value rows: input count, cluster count, small cluster, large cluster and
        // ratio; each number becomes text by string concatenation.
        Table table = new Table();
        table.newRow().addHeader(
                getString("modelviewer_input_dimension")).addData(clusterInfo.getInputsNum()+ "");
        table.newRow().addHeader(
                getString("modelviewer_cluster_num")).addData(clusterInfo.getClusterNum()+ "");
        table.newRow().addHeader(
                getString("modelviewer_small_cluster")).addData(clusterInfo.getSmallCluster()+ "");
        table.newRow().addHeader(
                getString("modelviewer_big_cluster")).addData(clusterInfo.getLargeCluster()+ "");
        table.newRow().addHeader(
                getString("modelviewer_ratio_cluster")).addData(clusterInfo.getRatioCluster()+ "");
        TableOutputItem tableOutput = new TableOutputItem(table);
        tableOutput.setTitle(getString("modelviewer_cluster_center_title"));
        tableOutput.setSubTitle(getString( "modelviewer_cluster_center_subtitle"));
        tableOutput.setTooltip(getString("modelviewer_cluster_center_subtitle"));
        modelOutput.addOutputItem(tableOutput);
        
        // The cluster size pie is skipped when there are no clusters, because makeHTML and
        // makeClusterData would have no slices to draw.
        if(clusterInfo.getClusterNum() != 0){
	        ChartOutputItem chartOutput = new ChartOutputItem(makeHTML(clusterInfo));
	        chartOutput.setTitle(getString("modelviewer_cluster_size_title"));
	        chartOutput.setSubTitle(getString("modelviewer_cluster_size_subtitle"));
	        chartOutput.setTooltip(getString("modelviewer_cluster_size_subtitle"));
	        modelOutput.addOutputItem(chartOutput);
        }
        /* validity index: -3 shows a NaN notice, -2 shows nothing */
        if(clusterInfo.getValidityIndex() == -3){
            String info = getNanIndexInfo();
            HTMLOutputItem validityIndex = new HTMLOutputItem();
            validityIndex.setDiv(info);
            validityIndex.setTitle(getString("modelviewer_validityIndex"));
            validityIndex.setSubTitle(getString("modelviewer_validityIndex_subTitle"));
            validityIndex.setTooltip(getString("modelviewer_validityIndex_subTitle"));
            modelOutput.addOutputItem(validityIndex);
        }else if(clusterInfo.getValidityIndex() != -2) {
            // Any other index is shifted up by one onto the chart's 0 to 2 axis, and the chart's
            // label formatters subtract one again; an index of 0.4 is drawn as a bar of length
            // 1.4.
            ChartOutputItem validityIndex = new ChartOutputItem(
                    makeClusterQualityHTML((clusterInfo.getValidityIndex() + 1.0)));
            validityIndex.setTitle(getString("modelviewer_validityIndex"));
            validityIndex.setSubTitle(getString("modelviewer_validityIndex_subTitle"));
            validityIndex.setTooltip(getString("modelviewer_validityIndex_subTitle"));
            modelOutput.addOutputItem(validityIndex);
        }
        /*主要是聚类模型包含的可视化内容*/
        if(charts.containsKey(CONDENSED_TREE_CHART)){
        	String condensedChart = charts.get(CONDENSED_TREE_CHART);
            HTMLOutputItem condensedTree = new HTMLOutputItem();
            condensedTree.setDiv(condensedChart);
            condensedTree.setTitle(getString("modelviewer_condensed"));
            condensedTree.setSubTitle(getString("modelviewer_condensed_subTitle"));
            condensedTree.setTooltip(getString("modelviewer_condensed_subTitle"));
            modelOutput.addOutputItem(condensedTree);
        }
        if(charts.containsKey(SINGLE_LINKAGE_TREE)){
        	String singleLinkageChart = charts.get(SINGLE_LINKAGE_TREE);
            HTMLOutputItem singleLinkage = new HTMLOutputItem();
            singleLinkage.setDiv(singleLinkageChart);
            singleLinkage.setTitle(getString("modelviewer_singleLinkage"));
            singleLinkage.setSubTitle(getString("modelviewer_singleLinkage_subTitle"));
            singleLinkage.setTooltip(getString("modelviewer_singleLinkage_subTitle"));
            modelOutput.addOutputItem(singleLinkage);
        }
        // When the minimum spanning tree was requested but no chart came back, a localized
        // two-line error notice fills the same section instead.
        if(clusterInfo.isMinSpan()) {
            if (charts.containsKey(MIN_SPAN_TREE)) {
                String minSpanTreeChart = charts.get(MIN_SPAN_TREE);
                HTMLOutputItem minSpanTree = new HTMLOutputItem();
                minSpanTree.setDiv(minSpanTreeChart);
                minSpanTree.setTitle(getString("modelviewer_minSpanTree"));
                minSpanTree.setSubTitle(getString("modelviewer_minSpanTree_subTitle"));
                minSpanTree.setTooltip(getString("modelviewer_minSpanTree_subTitle"));
                modelOutput.addOutputItem(minSpanTree);
            }else{
                String minSpanTreeChart = getMinSpanExceptionInfo();
                HTMLOutputItem minSpanTree = new HTMLOutputItem();
                minSpanTree.setDiv(minSpanTreeChart);
                minSpanTree.setTitle(getString("modelviewer_minSpanTree"));
                minSpanTree.setSubTitle(getString("modelviewer_minSpanTree_subTitle"));
                minSpanTree.setTooltip(getString("modelviewer_minSpanTree_subTitle"));
                modelOutput.addOutputItem(minSpanTree);
            }

        }
        
        
        // revalidate is needed so the layout manager sizes the component just added to the shown
        // panel.
        JComponent jc = modelOutput.getView();
        this.add(jc);
        this.revalidate();
    }

    /**
     * Alternative to setData: the report holds a single HTML item with the localized split notice,
     * using one text for its title, subtitle and tooltip.
     */
    public void setSplitView(){
        ModelOutput  modelOutput = new ModelOutput(getString("modelviewer_title"),
                getString("modelviewer_description"));
        HTMLOutputItem splitNotificationView = new HTMLOutputItem();
        splitNotificationView.setDiv(getSplitInfoStr());
        splitNotificationView.setTitle(getString("modelviewer_modelInfo"));
        splitNotificationView.setSubTitle(getString("modelviewer_modelInfo"));
        splitNotificationView.setTooltip(getString("modelviewer_modelInfo"));
        modelOutput.addOutputItem(splitNotificationView);

        JComponent jc = modelOutput.getView();
        this.add(jc);
        this.revalidate();
    }

    private String getSplitInfoStr(){
        String result = "<div>";
        result += getString("modelviewer_splitInfo");
        result += "</div>";
        return result;
    }

    /**
     * Wraps the two localized error lines in one div, with a line break between them.
     */
    private String getMinSpanExceptionInfo(){
        String result = "<div>";
        result += getString("errMsg_Min_Span_Tree_line1");
        result += "<br></br>";
        result += getString("errMsg_Min_Span_Tree_line2");
        result += "</div>";
        return result;
    }

    private String getNanIndexInfo(){
        String result = "<div>";
        result += getString("errMsg_nan_validaty_index");
        result += "</div>";
        return result;
    }
    
	/**
	 * Returns an ECharts option object as source text. Legend entries come from
	 * getClusterLabelsStr, placed between brackets as they are. Slice data comes from
	 * makeClusterData. The rose-type pie draws each cluster's size as the slice's area.
	 */
	private String makeHTML(HDBSCANClusterInfoObject clusterInfo) {		
		
		return "{" + 
				"title : {" + 
				"text: '"+getString("modelviewer_cluster_size_title")+"'," + 
				"subtext: '"+getString("modelviewer_cluster_size_subtitle")+"'," + 
				"x:'center'" + 
				"}," + 
				"tooltip : {" + 
				"trigger: 'item'," + 
				"formatter: \"{a} <br/>{b} : {c} ({d}%)\"" + 
				"}," + 
				"legend: {" + 
				"x : 'center'," + 
				"y : 'bottom'," + 
				"data:["+
				clusterInfo.getClusterLabelsStr()+
				"]" +
				"}," + 
				"toolbox: {" + 
				"show : true," + 
				"feature : {" + 
				"mark : {show: true}," + 
				"dataView : {show: true, readOnly: false, title: \"View\", lang:[\"Data View\",\"Close\",\"Refresh\"]}," + 
				"magicType : {" + 
				"show: true," + 
				"type: ['pie']" + 
				"}," + 
				"saveAsImage : {show: true, title: \"Save...\", lang:[\"Save\"]}" + 
				"}" + 
				"}," + 
				"calculable : true," + 
				"series : [" + 
				"{" + 
				"name:'Cluster Size'," + 
				"type:'pie'," + 
				"radius : [30, 110]," + 
				"center : ['50%', '50%']," + 
				"roseType : 'area'," + 
				"data:[" +
				makeClusterData(clusterInfo.getClusterStat(),clusterInfo.getClusterLabels()) +
				"]" +
				"}" + 
				"]" + 
				"}";
    }
	
    /**
     * Builds a horizontal bar chart over a fixed 0 to 2 axis with 0.5 steps, whose tick and bar
     * labels show each value minus one, so the axis reads -1 to 1. A gradient band spans the whole
     * axis. Two invisible bands, from 0 to 0.1 and from 1.9 to 2, carry the localized poor and
     * good names at the two ends.
     */
    private String makeClusterQualityHTML(Double value){

    	return "{" +
                "color: ['#3398DB']," +
                "grid: {"+
                "left: '3%',"+
                "right: '4%',"+
                "top: '20%',"+
                "containLabel: true,"+
                "height: 100,"+
                "width: 500"+
                "},"+
	            "xAxis:  {" +
	            "type: 'value',"+
	            "interval:0.5,"+
                "min: 0,"+
                "max: 2,"+
                "axisLabel: {"+
                "formatter: function (value) {"+
                "return value - 1;"+
                "}"+
                "}"+
                "},"+
	            "yAxis: {"+
	            "type: 'category',"+
	            "data: ['value'],"+
	            "show: false"+
	            "},"+
	            "series: ["+
	            "{"+
	            "type: 'bar',"+
	            "barMaxWidth: 30,"+
	            "label: {"+
	            "normal: {"+
	            "show: true,"+
	            "position: 'right',"+
	            "color: 'rgba(0, 0, 0, 1)',"+
	            "formatter: function (params) {"+
	            "return params.value - 1;"+
	            "}"+
	            "}"+
	            "},"+
	            "data: [" +
	            value +
	            "],"+
	            "markArea: {"+
	            "data:["+
	            "["+
	            "{"+
	            "xAxis: 0,"+
	            "itemStyle: {"+
	            "normal: {"+
	            "color: new echarts.graphic.LinearGradient(0, 0, 1, 0, [{"+
	            "offset: 0,"+
	            "color: 'rgba(255, 51, 51, 1)'"+
	            "}, {"+
	            "offset: 1,"+
	            "color: 'rgba(0, 204, 102 ,1)'"+
	            "}])"+
	            "}"+
	            "},"+
	            "}, {"+
	            "xAxis: 2"+
	            "}"+
	            "],"+
	            "["+
	            "{"+
	            "name: '"+getString("reskey_validaty_poor")+"',"+
	            "xAxis: 0,"+
	            "itemStyle: {"+
	            "normal: {"+
	            "color: 'rgba(240, 240, 139, 0)'"+
	            "}"+
	            "},"+
	            "label: {"+
	            "normal: {"+
	            "color: 'rgba(255, 0, 0, 1)'"+
	            "}"+
	            "}"+
	            "}, {"+
	            "xAxis: 0.1"+
	            "}"+
	            "],"+
	            "["+
	            "{"+
	            "name: '"+getString("reskey_validaty_good")+"',"+
	            "xAxis: 1.9,"+
	            "itemStyle: {"+
	            "normal: {"+
	            "color: 'rgba(158, 247, 158 ,0)'"+
	            "}"+
	            "},"+
	            "label: {"+
	            "normal: {"+
	            "color: 'rgba(51, 204, 0, 1)'"+
	            "}"+
	            "}"+
	            "}, {"+
	            "xAxis: 2"+
	            "}"+
	            "]"+
	            "]"+
	            "}"+
	            "}"+
	            "]"+
	            "}";
    }

	
	/**
	 * Pairs clusterStat[i] with clusterNames.get(i), so the names list needs at least as many
	 * entries as the array. Names are inserted without added quotes. For example, sizes [12, 5]
	 * with names A and B give {value:12,name:A},{value:5,name:B}, and an empty array gives an
	 * empty string.
	 */
	private String makeClusterData(Integer[] clusterStat,List<String> clusterNames){
		StringBuilder sb = new StringBuilder();
		for(int i =0 ; i < clusterStat.length ; i ++){
			if(i > 0){
				sb.append(",");
			}
			sb.append("{value:");
			sb.append(clusterStat[i]);
			sb.append(",name:"+clusterNames.get(i));
			sb.append("}");
		}
		return sb.toString();
	}

	/**
	 * Like getLayoutComponent, hands the host this panel itself.
	 */
	public JComponent getComponent() {
		return this;
	}

	public SwingResourceProvider getResources() {
		return this.resources;
	}

	/**
	 * These answers are fixed and do not depend on the report's content.
	 */
	public boolean isCopy() {
		return true;
	}

	public boolean hasSelection() {
		return true;
	}

	public boolean canTransfer(List<Object> data) {
		return true;
	}

	/**
	 * Returns null for any operation; transferData below ignores its argument.
	 */
	public List<Object> getTransferData(String operationId, boolean commit) {
		return null;
	}

	public void transferData(List<Object> data) {
		
	}

	public List<Printable> getPrintables(int pageIndex, PageFormat pageFormat) {
		return null;
	}

	/**
	 * Returns the component name that initUIElement set from the element id.
	 */
	public String getID() {
		return this.getName();
	}

	
}
