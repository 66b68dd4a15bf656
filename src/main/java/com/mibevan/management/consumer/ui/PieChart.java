/*
 * Builds a small two-section 3D pie chart panel with its own value captions and colour key. The
 * constructors hand everything to drawPieChart, which places every child by absolute bounds. It
 * gets the chart from createChart, fed by createDataset, puts a value label on each side, and adds
 * a coloured marker and caption for each section under the chart. batchJob shifts the whole group
 * right and widens the captions. The section colours in createChart and the marker colours in
 * drawPieChart are set separately and must match for the key to read right.
 */
package com.mibevan.management.consumer.ui;

import com.mibevan.management.consumer.SummaryView;
import com.mibevan.management.consumer.Utils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PiePlot3D;
import org.jfree.chart.title.LegendTitle;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.general.PieDataset;
import org.jfree.ui.HorizontalAlignment;
import org.jfree.ui.RectangleEdge;
import org.jfree.ui.RectangleInsets;
import org.jfree.util.Rotation;

public class PieChart extends JPanel {

	private static final long serialVersionUID = 1L;
	private JLabel 	chartTitleLabel;
	private JLabel 	chartLabel;
	private SummaryView.DrawCircle          	drawCircle ;
	
	public PieChart(String title, int chartValue0, int chartValue1, String label0, String label1) {
		drawPieChart(title, chartValue0, chartValue1, label0, label1, false);
	}
	
	public PieChart(String title, int chartValue0, int chartValue1, String label0, String label1, boolean batchJob) {
		drawPieChart(title, chartValue0, chartValue1, label0, label1, batchJob);
	}
	
	/**
	 * Each call adds a fresh set of children without removing earlier ones, so it is meant to run
	 * once, from a constructor. originX is the left anchor that every bound is offset from: 50
	 * normally, 150 for batch jobs.
	 */
	public void drawPieChart(String title, int chartValue0, int chartValue1, String label0, String label1, boolean batchJob) {

		int originX = 50;
		if(batchJob){
			originX = 150;
		}
		setOpaque(false);
		setBorder(BorderFactory.createEmptyBorder(15, 10, 10, 10));
		
		chartTitleLabel = new JLabel();
		chartTitleLabel.setBounds(originX+20, 10, 150, 14);
		chartTitleLabel.setForeground(Utils.DASHBOARD_TEXT_COLOR_DARK);
		chartTitleLabel.setFont(chartTitleLabel.getFont().deriveFont(Font.BOLD, 12f));
		chartTitleLabel.setText(title);
		add(chartTitleLabel);	
		
		JFreeChart chart = createChart(createDataset(chartValue0, chartValue1, label0, label1), title, label0, label1);
		
		ChartPanel	chartPanel = new ChartPanel(chart);
		
		chartPanel.setBounds(originX+5, 25, 100, 65);
		// Passing null removes the chart's right-click menu.
		chartPanel.setPopupMenu(null);
		chartPanel.setOpaque(false);
		// A null background makes the chart panel take its parent's colour.
		chartPanel.setBackground(null);
		
		// Multiplying by 100 and dividing again leaves the value unchanged, so 40 is shown as
		// "40%". Values above Integer.MAX_VALUE / 100 overflow in the product first.
		int percent0 = ( chartValue0*100 )/100;
		
		// A null layout keeps the setBounds calls in force, where the default FlowLayout would
		// reposition the children. Bounds only take effect at layout time, so setting it after the
		// first add still works.
		setLayout (null);
		setPreferredSize (new Dimension(156, 142));
		add(chartPanel);
		chartPanel.setLayout (null);
			
		JLabel chartValueLabel = new JLabel();
		// The value captions sit left and right of the chart at y = 50. With originX 50 they land
		// at x = 47 and x = 146.
		chartValueLabel.setBounds(originX-3, 50, 31, 14);
		chartValueLabel.setForeground(Utils.DASHBOARD_TEXT_COLOR_DARK);
		chartValueLabel.setFont(chartValueLabel.getFont().deriveFont(Font.BOLD, 12f));
		add(chartValueLabel);
		chartValueLabel.setText(Integer.toString(percent0)+"%");
		
		int percent1 = ( chartValue1*100 )/100;

		JLabel chartValueLabel1 = new JLabel();
		chartValueLabel1.setBounds(originX+96, 50, 31, 14);
		chartValueLabel1.setForeground(Utils.DASHBOARD_TEXT_COLOR_DARK);
		chartValueLabel1.setFont(chartValueLabel1.getFont().deriveFont(Font.BOLD, 12f));
		add(chartValueLabel1);
		chartValueLabel1.setText(Integer.toString(percent1)+"%");
		
		
		// legend marker for the first section
		drawCircle = new SummaryView.DrawCircle(new Color(165,216,115));
		add(drawCircle);
		
		if(batchJob){
			// With originX = 150 the first marker lands at x = 80. Batch captions get 200 px width
			// instead of 30 for longer text.
			drawCircle.setBounds(originX-70, 95, 10, 16);
		}else{
			drawCircle.setBounds(originX, 95, 10, 16);
		}
		
		chartLabel = new JLabel();
		add(chartLabel);
		chartLabel.setText(label0);
		chartLabel.setForeground(Utils.DASHBOARD_TEXT_COLOR_DARK);
		if(batchJob){
			chartLabel.setBounds(originX-55, 95, 200, 16);
		}else{
			chartLabel.setBounds(originX+15, 95, 30, 16);
		}
		
		// drawCircle and chartLabel are reused, so after construction both fields refer to the
		// second marker and caption.
		drawCircle = new SummaryView.DrawCircle(new Color(213,221,232));
		add(drawCircle);
		
		if(batchJob){
			// The batch layout puts the markers at x = 80 and x = 240 (originX 150). Otherwise
			// they sit at 50 and 110.
			drawCircle.setBounds(originX+90, 95, 10, 16);
		}else{
			drawCircle.setBounds(originX+60, 95, 10, 16);
		}
		
		chartLabel = new JLabel();
		add(chartLabel);
		chartLabel.setText(label1);
		chartLabel.setForeground(Utils.DASHBOARD_TEXT_COLOR_DARK);
		if(batchJob){
			chartLabel.setBounds(originX+105, 95, 200, 16);
		}else{
			chartLabel.setBounds(originX+75, 95, 30, 16);
		}
		
		
	}
	
	
	/**
	 * Parent layouts read at least 220 x 100 from here, grown to take in every child, which is
	 * placed inside it by absolute bounds.
	 */
	@Override
    public Dimension getPreferredSize() {
        Dimension d = new Dimension(220, 100);
        for (Component c : getComponents()) {
            d.width = Math.max(d.width, c.getX() + c.getWidth());
            d.height = Math.max(d.height, c.getY() + c.getHeight());
        }
        return d;
    }
	
    private PieDataset createDataset(int chartValue0, int chartValue1, String label0, String label1) {

        DefaultPieDataset dataset = new DefaultPieDataset();
        
         // The dataset is keyed by label. If label0 equals label1, the second setValue replaces
         // the first and the chart has one section.
         dataset.setValue(label0, chartValue0);
        dataset.setValue(label1, chartValue1);
        
       
        return dataset;
    }

    private JFreeChart createChart(PieDataset dataset, String title, String label0, String label1) {

        // A legend and tooltips are requested here, but the legend is hidden below, and the
        // markers from drawPieChart act as the key.
        JFreeChart chart = ChartFactory.createPieChart3D(
                "", dataset, true, true, false);

        PiePlot3D plot = (PiePlot3D) chart.getPlot();
        plot.setDepthFactor(0.025);
        plot.setSectionOutlinePaint(label1,new Color(0,100,0) );
        // Starting at 290 degrees and running clockwise fixes where the first section begins. A
        // foreground alpha of 0.5 draws the sections half transparent.
        plot.setStartAngle(290);
        plot.setCircular(true);
        plot.setDirection(Rotation.CLOCKWISE);
        plot.setForegroundAlpha(0.5f);
        // Section paints are looked up by label, so they must use the same keys as createDataset.
        // These two colours match the markers in drawPieChart.
        plot.setSectionPaint(label0, new Color(165,216,115));
        plot.setSectionPaint(label1, new Color(213,221,232));
        plot.setSectionOutlinePaint(label0,new Color(0,100,0) );
        // A null label generator suppresses the slice labels, since the values are shown by
        // separate JLabels.
        plot.setLabelGenerator(null);        
        plot.setOutlineVisible(false);
        plot.setBackgroundPaint(null);
        
        chart.setBorderVisible(false);
        chart.setBorderPaint(null);
        chart.setBackgroundPaint(null);
        
        
        LegendTitle legendTitle = chart.getLegend();
        int offsetForLegendText = 10;
		// The legend font takes this panel's own font name at size 22.
		legendTitle.setItemFont(new Font(getFont().getName(), Font.PLAIN, 22));
		legendTitle.setLegendItemGraphicPadding(new RectangleInsets(0,offsetForLegendText,0,offsetForLegendText));
		legendTitle.setPosition(RectangleEdge.BOTTOM);
		legendTitle.setHorizontalAlignment(HorizontalAlignment.CENTER);
		legendTitle.setPadding(offsetForLegendText,offsetForLegendText,offsetForLegendText,offsetForLegendText);
		chart.getLegend().setVisible(false);
		
        return chart;
    }
	
	
}
